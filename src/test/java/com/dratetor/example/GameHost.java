package com.dratetor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.GF.framework.SDKProxyManager;
import com.sydatec.core.BugFlyListener;
import com.sydatec.core.MainActivityListener;
import com.sydatec.core.MainActivityListenerDefault;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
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

/**
 * The host's part, as a game would do it: the Application from the manifest starts the SDK, a
 * Unity-style game Activity forwards its lifecycle to its listeners, and each line of the calls
 * file (-Dgame.calls) is one call from the game; every answer is printed.
 *
 * <pre>
 * game &lt;json&gt;                  SDKProxyManager.SendToSDKProxy(json)
 * get &lt;key&gt; | set &lt;key&gt; &lt;value&gt;  GetSDKValue / SetSDKValue
 * cocos &lt;method&gt; &lt;args...&gt;      the RoundTable call of that name
 * js &lt;Module&gt;.&lt;method&gt; &lt;json array&gt;  the React Native module's method, as the JS side calls it
 * activity &lt;callback&gt;           pause, resume, stop, start, restart, destroy, back
 * tap &lt;button text&gt;             the player taps that button of the dialog on screen
 * </pre>
 * With -Dgame.bundle=&lt;file&gt; the game ships that JS bundle, and React Native runs it (its js lines answer).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    /** The game's Activity, as the Unity player's: its lifecycle goes to the registered listeners. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            UnityPlayer.currentActivity = this;
            MainActivityListener.onPreCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            MainActivityListener.onPostCreate(savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            MainActivityListener.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            MainActivityListener.onResume();
        }

        @Override
        protected void onPause() {
            MainActivityListener.onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            MainActivityListener.onStop();
            super.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            MainActivityListener.onRestart();
        }

        @Override
        public void onBackPressed() {
            MainActivityListener.onBackPressed();
        }

        @Override
        protected void onDestroy() {
            MainActivityListener.onDestroy();
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        MakerServer.route(new GameServerRoute("demo-app-key"));
        MakerServer.route(new CrashRoute());
        MakerServer.route(new CollectRoute());
        MakerServer.route(new PushRoute("demo-app-key"));
        MakerServer.route(new PatchRoute(new File("target/patches")));
        // The game's package is signed, as an installed one is.
        Application app = RuntimeEnvironment.getApplication();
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
            MainActivityListener.register(new QuietDefaultListener());
            MainActivityListener.register(new BugFlyListener());
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            settle();
            String file = System.getProperty("game.calls", "");
            if (!file.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(file))) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    System.out.println("> " + line);
                    call(game, line.trim());
                    settle();
                }
            }
        } finally {
            MakerServer.stop();
        }
    }

    private void call(ActivityController<GameActivity> game, String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.substring(words[0].length()).trim();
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
                cocos(words[1], words.length > 2 ? words[2].split(" ") : new String[0]);
                break;
            case "activity":
                activity(game, rest);
                break;
            case "js":
                JsSide.call(words[1], words.length > 2 ? words[2] : "[]");
                break;
            case "tap":
                tap(rest);
                break;
            default:
                System.out.println("unknown call: " + line);
        }
    }

    private void cocos(String method, String[] args) throws Exception {
        Class<?> roundTable = Class.forName("sdk.roundtable.RoundTable");
        for (Method m : roundTable.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(method) || types.length < args.length) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == Object[].class ? new Object[0] : i < args.length ? args[i] : "";
            }
            Object result = m.invoke(null, values);
            if (result != null) System.out.println("= " + result);
            return;
        }
        System.out.println("no RoundTable." + method + " for " + Arrays.toString(args));
    }

    private void activity(ActivityController<GameActivity> game, String callback) {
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

    /** Runs the main thread until the SDK's queued work and server answers have all come in. */
    private static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15_000;
        while (System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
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
