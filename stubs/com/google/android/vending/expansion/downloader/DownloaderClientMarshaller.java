// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader): starts the
// download service and makes the stub its client connects with.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int LVL_CHECK_REQUIRED = 1;

    /** Nothing was downloaded before (the stand-in downloads nothing), so the licence is checked first: and refused. */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) {
        DownloaderService.checkLicence(context, serviceClass.getName());
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == DownloaderService.MSG_STATE) client.onDownloadStateChanged(msg.arg1);
            else if (msg.what == DownloaderService.MSG_SERVICE_CONNECTED) client.onServiceConnected((Messenger) msg.obj);
            return true;
        }));
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                DownloaderService.send(messenger, DownloaderService.MSG_SERVICE_CONNECTED, 0, DownloaderService.endpoint());
            }

            @Override
            public void disconnect(Context c) {
                DownloaderService.forget(messenger);
            }
        };
    }
}
