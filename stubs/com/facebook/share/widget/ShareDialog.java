// Stand-in for the Facebook SDK (facebook-share) ShareDialog: only the calls the SDK makes. Content that cannot be
// shared gets an error at once; otherwise sharing goes through the Facebook app (com.facebook.katana) alone, there
// being no web dialog here: without the app the callback gets an error; with it, the app's activity result
// decides: canceled, a "postId" extra (success), or an "error" extra.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int SHARE_REQUEST = 0xfacf;

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManager.Requests)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callback = callback;
        ((CallbackManager.Requests) callbackManager).register(SHARE_REQUEST, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode != Activity.RESULT_OK || "cancel".equals(data == null ? null : data.getStringExtra("completionGesture"))) {
                callback.onCancel();
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            }
        });
    }

    public void show(ShareContent content, Mode mode) {
        String problem = content.problem();
        System.out.println("[facebook] share " + (problem == null ? content.describe() : "refused: " + problem) + " mode " + mode);
        if (problem != null) {
            if (callback != null) callback.onError(new FacebookException(problem));
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(LoginManager.FACEBOOK_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException("Sharing needs the Facebook app, which is not installed"));
            return;
        }
        activity.startActivityForResult(new Intent("com.facebook.platform.PLATFORM_ACTIVITY")
                .setPackage(LoginManager.FACEBOOK_APP).putExtra("content", content.describe())
                .putExtra("mode", mode.name()), SHARE_REQUEST);
    }
}
