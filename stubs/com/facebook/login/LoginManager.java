// Stand-in for the Facebook SDK (facebook-login) LoginManager: only the calls the SDK makes. A login goes through
// the Facebook app (package com.facebook.katana) alone, there being no web login here: without the app the
// callback gets an error; with it, the app's activity result decides: canceled, an "access_token" extra
// (success, it becomes the current token) or an "error" extra.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String FACEBOOK_APP = "com.facebook.katana";
    public static final int LOGIN_REQUEST = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager.Requests requests;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Requests)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.requests = (CallbackManager.Requests) callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        for (String p : permissions) {
            if (p.startsWith("publish") || p.startsWith("manage")) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + p + ") to a request for read authorization");
            }
        }
        System.out.println("[facebook] login asked for " + permissions);
        FacebookCallback<LoginResult> cb = callback;
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (cb != null) cb.onError(new FacebookException("Log in attempt failed: the Facebook app is not installed"));
            return;
        }
        ArrayList<String> asked = new ArrayList<>(permissions);
        if (requests != null) {
            requests.register(LOGIN_REQUEST, (resultCode, data) -> {
                String token = data == null ? null : data.getStringExtra("access_token");
                String error = data == null ? null : data.getStringExtra("error");
                if (cb == null) return;
                if (resultCode != Activity.RESULT_OK) {
                    cb.onCancel();
                } else if (token != null && !token.isEmpty()) {
                    // Built from the token string alone; a Facebook SDK AccessToken also holds the
                    // app id, user id, permissions and expiry.
                    AccessToken accessToken = new AccessToken(token);
                    AccessToken.setCurrentAccessToken(accessToken);
                    cb.onSuccess(new LoginResult(accessToken));
                } else {
                    cb.onError(new FacebookException(error != null ? error : "Login returned no access token"));
                }
            });
        }
        activity.startActivityForResult(new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage(FACEBOOK_APP)
                .putStringArrayListExtra("permissions", asked), LOGIN_REQUEST);
    }

    public void logOut() {
        // Clears only the access token; the Facebook SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
        System.out.println("[facebook] logged out");
    }
}
