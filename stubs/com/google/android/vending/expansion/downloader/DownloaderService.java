// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader): the service
// that checks the app's licence with Google Play's licence server and then downloads the expansion files. There
// is no licence server here: every licence check is refused (state STATE_FAILED_UNLICENSED), whatever the public
// key, and nothing is downloaded. The service side runs in-process: clients connect to it through their stubs.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class DownloaderService extends Service {
    static final int MSG_CLIENT_UPDATED = 1;
    static final int MSG_STATE = 2;
    static final int MSG_SERVICE_CONNECTED = 3;

    private static final Set<Messenger> CLIENTS = new CopyOnWriteArraySet<>();
    private static volatile int state = IDownloaderClient.STATE_IDLE;
    private static Messenger endpoint;

    /** The app's public key for Google Play licensing. */
    public abstract String getPublicKey();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String key = getPublicKey();
        checkLicence(this, "key of " + (key == null ? 0 : key.length()) + " chars");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return endpoint().getBinder();
    }

    /** Asks the licence server, which this stand-in has not: the answer is always "not licensed". */
    static void checkLicence(Context context, String what) {
        System.out.println("[obb-downloader] licence check for " + context.getPackageName() + " (" + what
                + "): not licensed");
        state = IDownloaderClient.STATE_FAILED_UNLICENSED;
        for (Messenger client : CLIENTS) send(client, MSG_STATE, state, null);
    }

    static synchronized Messenger endpoint() {
        if (endpoint == null) {
            endpoint = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == MSG_CLIENT_UPDATED && msg.replyTo != null) {
                    CLIENTS.add(msg.replyTo);
                    send(msg.replyTo, MSG_STATE, state, null);
                }
                return true;
            }));
        }
        return endpoint;
    }

    static void forget(Messenger client) {
        CLIENTS.remove(client);
    }

    static void send(Messenger to, int what, int arg, Object obj) {
        try {
            to.send(Message.obtain(null, what, arg, 0, obj));
        } catch (RemoteException e) {
            CLIENTS.remove(to);
        }
    }
}
