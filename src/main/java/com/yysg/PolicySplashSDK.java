/*
 * Runs a one-shot splash over an activity: start lays a black full-screen layer over the content,
 * then shows the policy dialog or goes straight to policyDone, which reports the agreement and
 * calls playNext. playNext steps through the images on a main-thread timer, then the video if the
 * type allows. finish reports the outcome once. The playing flag gates every step, so closeSplash
 * or finish stop the chain. initSDK must run before start, and calls belong on the main thread
 * because they touch views.
 */
package com.yysg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import bjm.fastjson.JSONObject;

import com.yysg.util.Logger;
import com.yysg.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The splash (images, a video, or both) over the game's Activity, and the privacy policy the player agrees to before
 * it plays. The agreement is kept in the SDK's preferences ("ft_sdk_info", key "isShowPrivacyPage": the version
 * agreed to), so a later start asks no more.
 */
public class PolicySplashSDK {

    /** openPolicyPage's answer: 0 agreed, 1 refused, 2 closed while an earlier agreement stands. */
    public interface PolicyPageCallback {
        void onResult(int status, String msg);
    }

    public static final int STATUS_AGREE = 0;
    public static final int STATUS_REFUSE = 1;
    public static final int STATUS_KEPT = 2;
    static final String SP_NAME = "ft_sdk_info";
    static final String KEY_AGREEMENT = "isShowPrivacyPage";
    /**
     * Shown as a toast when the player refuses at the start and the game is not exited.
     */
    static final String REFUSE_TIP = "需要您同意后，我们才可以为您提供服务~";

    /**
     * One shared instance whose fields hold a single splash at a time; a second start replaces the
     * first, since start calls closeSplash.
     */
    private static final PolicySplashSDK INSTANCE = new PolicySplashSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks can match the exact Runnable that postDelayed queued; a
     * new lambda each time could not be removed.
     */
    private final Runnable nextStep = this::playNext;
    private final Runnable videoTimeout = () -> finish(false, "splash video timed out");
    private Activity activity;
    private PolicySplashConfig config;
    private PolicySplashListener listener;
    private FrameLayout splashView;
    private ImageView imageView;
    private VideoView videoView;
    /**
     * imageIndex is the next image to show; videoStarted limits the video to one play; playing
     * runs from start to finish or closeSplash; imageWaiting marks a queued image delay, and
     * paused keeps it across onPause.
     */
    private int imageIndex;
    private boolean videoStarted;
    private boolean playing;
    private boolean imageWaiting;
    private boolean paused;

    public static PolicySplashSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Activity activity, PolicySplashConfig config, PolicySplashListener listener) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
    }

    /** Covers the game with the splash, asks for the policy if it must, then plays the splash. */
    public void start() {
        if (activity == null || config == null || listener == null) {
            throw new IllegalStateException("initSDK first");
        }
        closeSplash();
        imageIndex = 0;
        videoStarted = false;
        playing = true;
        splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        activity.addContentView(splashView, new ViewGroup.LayoutParams(-1, -1));
        if (!config.getImageList().isEmpty()) {
            imageView.setImageResource(drawableId(config.getImageList().get(0)));
        }
        // With the switch off, or an agreement already stored, the dialog is skipped and
        // policyDone runs at once.
        if (config.isPolicySwitch() && !isAgreed()) {
            showPolicyDialog(true, null);
        } else {
            policyDone();
        }
    }

    /** Shows the policy again; the answer goes to the callback. Refusing withdraws an earlier agreement. */
    public void openPolicyPage(PolicyPageCallback callback) {
        showPolicyDialog(false, callback);
    }

    /** Takes the splash off the screen. */
    public void closeSplash() {
        // Clearing playing first turns any late completion or timer callback into a no-op; unlike
        // finish, the listener is not told.
        playing = false;
        handler.removeCallbacks(nextStep);
        handler.removeCallbacks(videoTimeout);
        if (videoView != null) videoView.stopPlayback();
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
        videoView = null;
    }

    /** The splash waits while the game is in the background, and goes on with the current image or video after. */
    public void onPause() {
        if (!playing) return;
        // Only a pending image delay is remembered; its remaining time is dropped, so on resume
        // the image gets a full imageSplashDelay again.
        paused = imageWaiting;
        handler.removeCallbacks(nextStep);
        handler.removeCallbacks(videoTimeout);
        if (videoView != null) videoView.pause();
    }

    public void onResume() {
        if (!playing) return;
        if (paused) {
            imageWaiting = true;
            // Requeues the current image's full delay; the image already shown stays, and
            // imageIndex already points past it.
            handler.postDelayed(nextStep, config.getImageSplashDelay());
        }
        paused = false;
        if (videoView != null) {
            videoView.start();
            // The video continues from where it paused, but the timeout restarts with the full
            // splashTimeout seconds.
            handler.postDelayed(videoTimeout, config.getSplashTimeout() * 1000L);
        }
    }

    private void policyDone() {
        listener.policyResult(policyInfo());
        // playing is false here if closeSplash ran while the policy dialog was up; then only the
        // policy result is reported.
        if (playing) playNext();
    }

    /** The state of the agreement: policySwitch, isAgree, agreeVersion ("" when none), policyUrl. */
    private JSONObject policyInfo() {
        String version = prefs().getString(KEY_AGREEMENT, "");
        JSONObject info = new JSONObject();
        // The flags are the strings "1" and "0", not booleans.
        info.put("policySwitch", config.isPolicySwitch() ? "1" : "0");
        info.put("isAgree", version.isEmpty() ? "0" : "1");
        info.put("agreeVersion", version);
        info.put("policyUrl", config.getPolicyUrl());
        return info;
    }

    private void playNext() {
        // Cleared on every step, so onPause only remembers a delay that is still pending.
        imageWaiting = false;
        if (!playing) return;
        SplashTypeEnum type = config.getTypeEnum();
        // Example with two images and a type that is neither IMAGE nor VIDEO: calls 1 and 2 show
        // images 0 and 1, call 3 starts the video, and the call from its completion finishes with
        // true.
        if (type != SplashTypeEnum.VIDEO && imageIndex < config.getImageList().size()) {
            String name = config.getImageList().get(imageIndex++);
            int id = drawableId(name);
            // A missing drawable ends the splash as failed rather than skipping to the next image.
            if (id == 0) {
                finish(false, "splash image " + name + " not found");
                return;
            }
            imageView.setImageResource(id);
            imageWaiting = true;
            handler.postDelayed(nextStep, config.getImageSplashDelay());
        } else if (type != SplashTypeEnum.IMAGE && !videoStarted) {
            playVideo();
        } else {
            // Reached when the images are used up and the video is done or not wanted; an empty
            // image list with type IMAGE ends at once with true.
            finish(true, null);
        }
    }

    /** Plays the video of the assets (copied out, as VideoView reads files); it has splashTimeout seconds. */
    private void playVideo() {
        videoStarted = true;
        File file = new File(activity.getCacheDir(), config.getVideoName());
        try (InputStream in = activity.getAssets().open(config.getVideoName());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            finish(false, "splash video " + config.getVideoName() + ": " + e);
            return;
        }
        videoView = new VideoView(activity);
        splashView.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnCompletionListener(mp -> {
            // Completion cancels the timeout and calls playNext. The images are used up and
            // videoStarted is set, so that call finishes with true.
            handler.removeCallbacks(videoTimeout);
            playNext();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish(false, "splash video error " + what + "/" + extra);
            return true;
        });
        videoView.setVideoPath(file.getPath());
        videoView.start();
        // Counted from when playback is asked to start; a video longer than splashTimeout seconds
        // ends as failed.
        handler.postDelayed(videoTimeout, config.getSplashTimeout() * 1000L);
    }

    private void finish(boolean status, String errMsg) {
        // Guards against a second report when a timeout, error or completion arrives after the
        // end.
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(nextStep);
        handler.removeCallbacks(videoTimeout);
        Logger.i("splash finished: " + status + " " + errMsg);
        listener.splashResult(status, errMsg);
    }

    /**
     * The policy's page with agree and refuse. At the start, agreeing goes on with the splash; refusing exits the
     * game where Tools says so, else tells the player the agreement is needed and keeps asking.
     */
    private void showPolicyDialog(boolean atStart, PolicyPageCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        int background = drawableId(config.getPolicyBackgroundImageName());
        if (background != 0) box.setBackgroundResource(background);
        TextView title = new TextView(activity);
        title.setText("用户协议与隐私政策");
        title.setGravity(Gravity.CENTER);
        box.addView(title);
        WebView page = new WebView(activity);
        page.loadUrl(config.getPolicyUrl());
        box.addView(page, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        Button refuse = button("不同意", buttons);
        Button agree = button("同意", buttons);
        box.addView(buttons);
        dialog.setContentView(box);
        // At the start the back key can't dismiss the dialog, so the player must pick a button;
        // opened later, it can be closed, and the cancel listener reports that.
        dialog.setCancelable(!atStart);
        agree.setOnClickListener(v -> {
            // Stores the SDK version, or "0" when none is configured, so an agreement always
            // leaves a non-empty value for isAgreed.
            prefs().edit().putString(KEY_AGREEMENT, config.getSdkVersion().isEmpty() ? "0" : config.getSdkVersion()).apply();
            dialog.dismiss();
            // At the start the answer goes on through policyDone to the splash; opened later, only
            // the callback hears it.
            if (atStart) policyDone();
            else callback.onResult(STATUS_AGREE, "agree");
        });
        refuse.setOnClickListener(v -> {
            if (atStart) {
                // Refusing at the start leaves the dialog open unless Tools says to exit, in which
                // case the activity finishes and the process is killed.
                if (Tools.isBanshuOrOppoExitLogic(activity, config.getSdkVersion(), config.getChannelName())) {
                    dialog.dismiss();
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    Toast.makeText(activity, REFUSE_TIP, Toast.LENGTH_LONG).show();
                }
                return;
            }
            prefs().edit().remove(KEY_AGREEMENT).apply();
            dialog.dismiss();
            callback.onResult(STATUS_REFUSE, "refuse");
        });
        if (!atStart) dialog.setOnCancelListener(d -> callback.onResult(isAgreed() ? STATUS_KEPT : STATUS_REFUSE, "close"));
        dialog.show();
    }

    private Button button(String text, LinearLayout row) {
        Button button = new Button(activity);
        button.setText(text);
        row.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
        return button;
    }

    private boolean isAgreed() {
        return !prefs().getString(KEY_AGREEMENT, "").isEmpty();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private int drawableId(String name) {
        // getIdentifier returns 0 when no drawable has the name; null or empty names give 0
        // without a lookup, and callers treat 0 as not found.
        return name == null || name.isEmpty() ? 0
                : activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }
}
