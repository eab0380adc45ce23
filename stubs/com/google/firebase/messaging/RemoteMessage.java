// Stand-in for Firebase Cloud Messaging (firebase-messaging) RemoteMessage: a message read from the extras FCM
// delivers: "google.message_id", the notification part under "gcm.notification.title" / "gcm.notification.body",
// and every other key not of FCM's own ("google.*", "gcm.*", "from", "collapse_key", "message_type") as data.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        messageId = extras.getString("google.message_id");
        for (String key : extras.keySet()) {
            if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                    || key.equals("collapse_key") || key.equals("message_type")) continue;
            Object value = extras.get(key);
            // Values that are not strings are kept here as their toString text, whereas Firebase's
            // RemoteMessage puts only String values into getData.
            if (value != null) data.put(key, value.toString());
        }
        String title = extras.getString("gcm.notification.title");
        String body = extras.getString("gcm.notification.body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{id=" + messageId + ", data=" + data + ", notification="
                + (notification == null ? null : notification.title + "/" + notification.body) + "}";
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
