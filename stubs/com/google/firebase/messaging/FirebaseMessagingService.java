// Stand-in for Firebase Cloud Messaging (firebase-messaging) FirebaseMessagingService: the base the SDK's
// service extends. With no FCM connection, messages and new tokens reach it only through the intents it is
// started with: action com.google.android.c2dm.intent.RECEIVE with the message's extras (see RemoteMessage), or
// com.google.firebase.messaging.NEW_TOKEN with the extra "token".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
