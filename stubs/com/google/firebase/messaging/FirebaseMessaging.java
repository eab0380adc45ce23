// Stand-in for Firebase Cloud Messaging (firebase-messaging) FirebaseMessaging: only the calls the SDK makes.
// There is no FCM server: the registration token is made on the device from the app's package and a random
// installation id kept in the app's preferences; it fails as the real one does without Play services. Topic
// subscriptions are kept here and printed with the prefix [firebase].
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;
    private final Set<String> topics = new TreeSet<>();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public Task<String> getToken() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        SharedPreferences store = context.getSharedPreferences("standin_fcm", Context.MODE_PRIVATE);
        String installation = store.getString("installation", null);
        if (installation == null) {
            installation = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            store.edit().putString("installation", installation).apply();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ":" + installation).getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(installation + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topic(topic, false);
    }

    private synchronized Task<Void> topic(String topic, boolean subscribe) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        if (subscribe) topics.add(topic);
        else topics.remove(topic);
        System.out.println("[firebase] " + (subscribe ? "subscribeToTopic " : "unsubscribeFromTopic ") + topic
                + ", topics now " + topics);
        return Tasks.forResult(null);
    }
}
