// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader): the proxy a
// client talks to the download service through.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    public static IDownloaderService CreateProxy(Messenger service) {
        return clientMessenger -> {
            Message msg = Message.obtain(null, DownloaderService.MSG_CLIENT_UPDATED);
            msg.replyTo = clientMessenger;
            try {
                service.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
    }
}
