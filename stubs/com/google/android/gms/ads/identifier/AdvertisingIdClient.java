// Stand-in for Google Play services' advertising id client (play-services-ads-identifier): only the calls the
// SDK makes. Without Play services on the device (see GoogleApiAvailability) it fails as the real one does;
// with them, the id is one random UUID kept for the device (in the app's own preferences here, as the stand-in
// has no Play services process) until that store is cleared.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        int state = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (state != ConnectionResult.SUCCESS) {
            throw new IOException("Google Play services not available (" + state + ")");
        }
        SharedPreferences store = context.getSharedPreferences("standin_gms_adid", Context.MODE_PRIVATE);
        String id = store.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("adid", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
