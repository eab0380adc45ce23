package com.dratetor.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;

import com.alibaba.fastjson.JSON;

import com.GF.framework.SDKProxyManager;
import com.garlatra.ycsdk.YCSDK;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sun.management.OperatingSystemMXBean;
import com.sydatec.core.BugFlyListener;
import com.sydatec.core.MainActivityListener;
import com.sydatec.core.MainActivityListenerDefault;
import com.unity3d.player.UnityPlayer;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;

import java.io.File;
import localserver.CollectRoute;
import localserver.CrashRoute;
import localserver.PatchRoute;
import localserver.PushRoute;
import localserver.GameServerRoute;
import localserver.MakerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sdk.roundtable.RoundTable;

/**
 * The host's part, as a game would do it: the Application from the manifest starts the SDK on a device set up as an
 * installed game's, the game's Activity (a Unity player's; a Cocos2d-x game's with -Dgame.engine=cocos, a native
 * game's with -Dgame.engine=native) forwards its callbacks, and each line of the calls file (-Dgame.calls) is one
 * call from the game or its user; every answer is printed.
 *
 * <pre>
 * game &lt;json&gt;                  SDKProxyManager.SendToSDKProxy(json)
 * get &lt;key&gt; | set &lt;key&gt; &lt;value&gt;  GetSDKValue / SetSDKValue
 * cocos &lt;method&gt; &lt;args...&gt;      the RoundTable call of that name
 * native &lt;method&gt; &lt;args...&gt;     YCSDK.getInstance().&lt;method&gt;, as a native game calls it
 * unity &lt;Class&gt;.&lt;method&gt; &lt;args...&gt;  the com.sydatec.core method the game's C# calls
 *                               (static, or on getInstance())
 * js &lt;Module&gt;.&lt;method&gt; &lt;json array&gt;  the React Native module's method, as the JS side calls it
 * activity &lt;callback&gt;           pause, resume, stop, start, restart, destroy, back
 * permit &lt;permission...&gt;        the user allows them: granted, and a pending request answered
 * crash &lt;message&gt;               a game thread dies with that exception
 * tap &lt;button text&gt;             the player taps that button of the dialog on screen
 * fcm &lt;json&gt;                   Play services delivers an FCM message (the object's keys as its extras)
 * tap-notification              the player taps the newest notification in the status bar
 * </pre>
 * With -Dgame.bundle=&lt;file&gt; the game ships that JS bundle, and React Native runs it (its js lines answer).
 * After each line Android opens what the SDK started: an Activity of the game's package is created and resumed, one
 * for the game's own Activity reaches it through onNewIntent (a single-task launcher), and one for another app
 * (browser, share sheet, camera, store) is printed as "[intent] &lt;uri&gt;".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the device is set up before the Application starts
public class GameHost {

    /**
     * A game's Activity: it hands each of its callbacks (all that MainActivityListener.Callback declares) to the
     * engine's side of the SDK, through forward().
     */
    public abstract static class GameActivity extends Activity {
        /** Hands the callback (a MainActivityListener.Callback method's name) and its arguments on. */
        protected abstract void forward(String callback, Object... args);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            forward("onPreCreate", savedInstanceState);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            forward("onPostCreate", savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            forward("onStart");
        }

        @Override
        protected void onResume() {
            super.onResume();
            forward("onResume");
        }

        @Override
        protected void onPause() {
            forward("onPause");
            super.onPause();
        }

        @Override
        protected void onStop() {
            forward("onStop");
            super.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            forward("onRestart");
        }

        @Override
        public void onBackPressed() {
            forward("onBackPressed");
        }

        @Override
        protected void onDestroy() {
            forward("onDestroy");
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            forward("onActivityResult", requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            forward("onRequestPermissionsResult", requestCode, permissions, grantResults);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            forward("onNewIntent", intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            forward("onConfigurationChanged", newConfig);
        }
    }

    /** The Unity player's Activity: its callbacks go to the listeners registered with MainActivityListener. */
    public static class UnityActivity extends GameActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            UnityPlayer.currentActivity = this;
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void forward(String callback, Object... args) {
            callByName(MainActivityListener.class, callback, args);
        }
    }

    /**
     * A Cocos2d-x game's Activity: RoundTable gets the Activity and its lifecycle calls; the creation of the game's
     * PublishActivity starts the SDK (Cocos2dComponent's onCreate event).
     */
    public static class CocosActivity extends GameActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            RoundTable.setActivity(this);
            super.onCreate(savedInstanceState);
            callByName(RoundTable.class, "sendEventMaster", "{\"activity\":\"PublishActivity\"}", "onCreate");
        }

        @Override
        protected void forward(String callback, Object... args) {
            if (!callback.endsWith("Create")) callByName(RoundTable.class, "dispatchLiveEvent", callback, args);
        }
    }

    /** A native Android game's Activity: YCSDK gets the Activity, its creation with the splash, and each callback. */
    public static class NativeActivity extends GameActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            YCSDK.getInstance().onCreate(this);
            YCSDK.getInstance().doSplash(this, null);
        }

        @Override
        protected void forward(String callback, Object... args) {
            if (!callback.endsWith("Create")) callByName(YCSDK.class, callback, args);
        }
    }

    /** The game's Activity: lines that call with an Activity the line doesn't give get this one. */
    private static Activity gameActivity;
    /** Its controller: the Intents Android brings the running game reach it through this (open()). */
    private ActivityController<? extends GameActivity> game;
    /** The permission request the user last answered. */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        MakerServer.route(new GameServerRoute("demo-app-key"));
        MakerServer.route(new CrashRoute());
        MakerServer.route(new CollectRoute());
        MakerServer.route(new PushRoute("demo-app-key"));
        MakerServer.route(new PatchRoute(new File("target/patches")));
        String engine = System.getProperty("game.engine", "unity");
        Class<? extends GameActivity> activity = engine.equals("cocos") ? CocosActivity.class
                : engine.equals("native") ? NativeActivity.class : UnityActivity.class;
        Application app = startOnDevice(activity);
        // The game's package is signed, as an installed one is.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30})};
        MakerServer.start(MakerServer.DEFAULT_PORT);
        try {
            // A game that ships a JS bundle (-Dgame.bundle): unpacked where the SDK keeps it, React Native runs.
            String bundle = System.getProperty("game.bundle", "");
            if (!bundle.isEmpty()) {
                File index = new File(app.getFilesDir(), "dratetor/index/index.android.bundle");
                index.getParentFile().mkdirs();
                Files.copy(Paths.get(bundle), index.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            if (activity == UnityActivity.class) {
                MainActivityListener.register(new QuietDefaultListener());
                MainActivityListener.register(new BugFlyListener());
            }
            // The Activity is a real Activity context, with its own display, as on a device.
            System.setProperty("robolectric.createActivityContexts", "true");
            game = Robolectric.buildActivity(activity).setup();
            gameActivity = game.get();
            settle();
            String file = System.getProperty("game.calls", "");
            if (!file.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(file))) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    System.out.println("> " + line);
                    call(line.trim());
                    settle();
                }
            }
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
            MakerServer.stop();
        }
    }

    /**
     * Starts the game's Application (from the manifest; Robolectric creates it lazily, on first use) on the device an
     * installed game runs on: Play services installed and shared storage mounted before it starts, then the manifest's
     * content providers created, its install-time permissions granted, the device's memory, camera and camera app,
     * and the game's Activity as the package's launcher.
     */
    @SuppressWarnings("unchecked")
    private static Application startOnDevice(Class<? extends Activity> activity) throws Exception {
        Context device = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = GoogleApiAvailability.GMS_PACKAGE;
        shadowOf(device.getPackageManager()).installPackage(playServices);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sharedStorage = ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(sharedStorage, Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's install-time permissions come with the package; the runtime ones wait for the user (permit).
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK);
        // The device's memory is this machine's.
        OperatingSystemMXBean system = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = system.getTotalMemorySize();
        memory.availMem = system.getFreeMemorySize();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The device's camera app takes photo captures.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        ComponentName launcher = new ComponentName(app, activity);
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        return app;
    }

    private void call(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.substring(words[0].length()).trim();
        String[] args = words.length > 2 ? words[2].split(" ") : new String[0];
        switch (words[0]) {
            case "game":
                SDKProxyManager.SendToSDKProxy(rest);
                break;
            case "get":
                System.out.println("= " + SDKProxyManager.GetSDKValue(rest));
                break;
            case "set":
                SDKProxyManager.SetSDKValue(words[1], words.length > 2 ? words[2] : "");
                break;
            case "cocos":
                answer(callByName(RoundTable.class, words[1], (Object[]) args));
                break;
            case "native":
                answer(callByName(YCSDK.class, words[1], (Object[]) args));
                break;
            case "unity":
                String[] target = words[1].split("\\.", 2);
                answer(callByName(Class.forName("com.sydatec.core." + target[0]), target[1], (Object[]) args));
                break;
            case "activity":
                activity(rest);
                break;
            case "permit":
                permit(game.get(), rest.split(" "));
                break;
            case "crash":
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException(rest);
                }, "game");
                thread.start();
                thread.join();
                break;
            case "js":
                JsSide.call(words[1], words.length > 2 ? words[2] : "[]");
                break;
            case "tap":
                tap(rest);
                break;
            case "fcm":
                fcm(rest);
                break;
            case "tap-notification":
                tapNotification();
                break;
            default:
                System.out.println("unknown call: " + line);
        }
    }

    private static void answer(Object result) {
        if (result != null) System.out.println("= " + result);
    }

    /**
     * Calls the type's public method of that name: the one taking as many arguments as given, else one taking more;
     * static, or on the type's getInstance(). A text argument is converted to its parameter's type; a parameter
     * without an argument gets the game's Activity, an empty array or "". Returns what the method returns.
     */
    private static Object callByName(Class<?> type, String name, Object... args) {
        Method method = null;
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() < args.length) continue;
            if (method == null || m.getParameterCount() == args.length) method = m;
        }
        if (method == null) {
            System.out.println("no " + type.getSimpleName() + "." + name + " for " + Arrays.toString(args));
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = i < args.length ? value(types[i], args[i]) : types[i].isInstance(gameActivity) ? gameActivity
                    : types[i] == Object[].class ? new Object[0] : types[i] == String.class ? "" : null;
        }
        try {
            Object target = Modifier.isStatic(method.getModifiers()) ? null : callByName(type, "getInstance");
            method.setAccessible(true); // as JNI calls it, whatever the class's own access
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The argument as the parameter takes it: a text converted to a number, a truth value or a list. */
    private static Object value(Class<?> type, Object arg) {
        if (!(arg instanceof String) || type.isInstance(arg)) return arg;
        String text = (String) arg;
        if (type == int.class || type == Integer.class) return Integer.valueOf(text);
        if (type == long.class || type == Long.class) return Long.valueOf(text);
        if (type == float.class || type == Float.class) return Float.valueOf(text);
        if (type == double.class || type == Double.class) return Double.valueOf(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        if (type == String[].class) return text.split(",");
        return type.isInstance(gameActivity) ? gameActivity : type == Object[].class ? new Object[] {text} : text;
    }

    /**
     * The user taps Allow: the permissions are granted, and the Activity's pending request gets its answer, each
     * permission it asked for granted or not as it now is.
     */
    private void permit(Activity activity, String[] permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        // The answer comes back as the permission controller's result, which also ends the pending request.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                request.requestedPermissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }

    private void activity(String callback) {
        switch (callback) {
            case "pause": game.pause(); break;
            case "resume": game.resume(); break;
            case "stop": game.stop(); break;
            case "start": game.start(); break;
            case "restart": game.restart(); break;
            case "destroy": game.destroy(); break;
            case "back": game.get().onBackPressed(); break;
            default: System.out.println("unknown activity callback: " + callback);
        }
    }

    /** The player taps the button of that text on the dialog on screen (a mainland game's policy asks "同意"). */
    private void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> views = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View view : views) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        System.out.println("no button " + text + " on screen");
    }

    /**
     * Play services delivers an FCM message: the manifest's service for MESSAGING_EVENT is started with it, on the
     * main thread.
     */
    private static void fcm(String json) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        JSON.parseObject(json).forEach((key, value) -> message.putExtra(key, String.valueOf(value)));
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1);
    }

    /** The player taps the newest notification in the status bar: its content PendingIntent is sent. */
    private static void tapNotification() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification newest = null;
        for (StatusBarNotification shown : shadowOf(manager).getActiveNotifications()) {
            if (newest == null || shown.getPostTime() >= newest.getPostTime()) newest = shown;
        }
        if (newest == null) System.out.println("no notification");
        else newest.getNotification().contentIntent.send();
    }

    /** Runs the main thread until all is quiet, and opens each Activity the SDK started meanwhile (open()). */
    private void settle() throws Exception {
        Intent started;
        do {
            idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) open(started);
        } while (started != null);
    }

    /**
     * Android opens the Activity the Intent names: one of the game's package is created from it and resumed; the
     * game's running Activity (single task) gets it through onNewIntent; one of another app is printed.
     */
    private void open(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("[intent] " + intent.toUri(0));
        } else if (target.activityInfo.name.equals(game.get().getClass().getName())) {
            game.newIntent(intent);
        } else {
            Class<? extends Activity> screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
        }
    }

    /**
     * Runs the main thread until the SDK's queued work and server answers have all come in. The game's clock moves
     * on with the real one, as on a device, so delayed tasks run when they are due; one due within 3 s is waited for.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long last = System.currentTimeMillis();
        long quietSince = last;
        long deadline = last + 15_000;
        while (System.currentTimeMillis() < deadline) {
            long now = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(now - last));
            last = now;
            long next = main.getNextScheduledTaskTime().toMillis();
            if (!main.isIdle() || next > 0 && next - SystemClock.uptimeMillis() <= 3000) {
                main.idle();
                quietSince = now;
            } else if (now - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The game's default listener, but the process stays alive on destroy (the host prints on). */
    private static class QuietDefaultListener extends MainActivityListenerDefault {
        @Override
        public void onDestroy() {
            invoke("onDestroy", new Class[0]);
        }
    }
}
