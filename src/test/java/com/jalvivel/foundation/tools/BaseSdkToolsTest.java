/*
 * Exercises the BaseSdkTools singleton: channel keys from init params, passport types, the
 * try-play key, and error code handling. During the error code test, the test instance subscribes
 * to EventBus and collects SDK event types in events. The actions field counts how often each
 * dealErrorCodeV2 callback runs, which shows whether a callback runs at once or waits for a
 * dialog.
 */
package com.jalvivel.foundation.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkToolsTest {
    /**
     * The same instance the SDK uses elsewhere, so its setters change shared state.
     */
    private final BaseSdkTools tools = BaseSdkTools.getInstance();
    private final List<Integer> events = new ArrayList<>();
    private int actions;

    @Subscribe
    public void onSdkEvent(BJMGFSdkEvent event) {
        // Filled only while the error code test has this instance registered.
        events.add(event.getType());
    }

    @Test
    public void initParamsTakesTheChannelKeys() {
        Map<String, Object> params = new HashMap<>();
        params.put("p1", "1001");
        params.put("p2", "appkey");
        params.put("p3", "fb-app");
        // p6 and p7 each hold two values joined by a backtick; p7's first part is expected as the
        // server client id and its second as the pay key.
        params.put("p6", "tw-key`tw-secret");
        params.put("p7", "client-id.apps`pay-public-key");
        tools.initParams(params);
        assertEquals("client-id.apps", AppInfoData.getGoogleServerClientId());
        assertEquals("pay-public-key", AppInfoData.getGooglePayKey());
    }

    @Test
    public void currentPassportTellsGuestsAndPlatforms() {
        PassPort guest = new PassPort();
        // A pp ending in @t is expected to be a guest with type code "17"; one ending in @gg is
        // expected to be the other platform, named "Google".
        guest.setPp("k3x41259981@t");
        tools.setCurrentPassPort(guest);
        assertTrue(tools.isCurrUserTryPlay(null));
        assertFalse(tools.isCurrUserOtherPlatform());
        assertEquals("Guest", tools.getCurrentPassportType(null));
        assertEquals("17", tools.getCurrentPassportTypeCode(null));

        PassPort google = new PassPort();
        google.setPp("player@gg");
        tools.setCurrentPassPort(google);
        assertTrue(tools.isCurrUserOtherPlatform());
        assertEquals("Google", tools.getCurrentPassportType(null));

        // Clearing the session also drops the current passport.
        tools.clearSessionInfo(RuntimeEnvironment.getApplication());
        assertNull(tools.getCurrentPassPort());
    }

    @Test
    public void tryKeyStaysTheSameOnTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfoData.setAndroidId("9f3c2ab71e5d40aa");
        String key = tools.getNewTryKey(app);
        // With a usable Android id, the key equals it.
        assertEquals("9f3c2ab71e5d40aa", key);
        AppInfoData.setAndroidId("77aa0b1c2d3e4f55");
        // The first key is kept, so a changed Android id still returns it.
        assertEquals(key, tools.getNewTryKey(app));
    }

    @Test
    public void tryKeyOutlivesTheAppsDataOnSharedStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this id and this MAC, the key is expected to be 36 characters of hex and dashes
        // instead.
        AppInfoData.setAndroidId("0");
        AppInfoData.setMac("02:00:00:00:00:00");
        String key = tools.getNewTryKey(app);
        assertTrue(key.matches("[0-9a-f-]{36}"));

        // Wipes ft_foundation_sp; the key is still expected back, and afterwards it is stored
        // under "trykey" again.
        app.getSharedPreferences("ft_foundation_sp", 0).edit().clear().commit();
        assertEquals(key, tools.getNewTryKey(app));
        assertNotEquals("", SpUtil.getStringValue(app, "trykey", ""));
    }

    @Test
    public void errorCodesShowToastOrDialogThenTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            // Before any error list is stored, this code gives a toast and runs the action at
            // once.
            tools.dealErrorCodeV2(activity, "Wrong password", 20001, () -> actions++);
            assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
            assertEquals(1, actions);

            // A code the server's list knows: the error dialog; closing it runs the action.
            SpUtil.putErrorCodeData(activity, Collections.<String, Object>singletonMap("500023", "Signed in elsewhere"));
            SpUtil.setStringValue(activity, "CURRENT_USERA_TOKEN", "tok");
            // Here the action waits for the dialog, so actions stays at 1 until the button is
            // clicked.
            tools.dealErrorCodeV2(activity, "Signed in elsewhere", 500023, () -> actions++);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // find skips buttons, so this reads the dialog's message text.
            assertEquals("Signed in elsewhere", find(dialog.getWindow().getDecorView(), TextView.class, false).getText().toString());
            assertEquals(1, actions);
            find(dialog.getWindow().getDecorView(), Button.class, true).performClick();
            assertEquals(2, actions);
            assertFalse(dialog.isShowing());
            // Closing also clears the stored token and posts one event, of type 71.
            assertEquals("", SpUtil.getStringValue(activity, "CURRENT_USERA_TOKEN", null));
            assertEquals(Collections.singletonList(71), events);
            assertEquals("Signed in elsewhere", tools.genDynamicErrorMessage(activity, "500023"));

            // A code it doesn't know: the plain tips dialog, and no text of its own.
            tools.dealErrorCodeV2(activity, "Server busy", 500099, () -> actions++);
            assertEquals("", tools.genDynamicErrorMessage(activity, "500099"));
            Dialog tips = ShadowDialog.getLatestDialog();
            assertNotEquals(dialog, tips);
            // The tips dialog's button is looked up by resource name through getIdentifier.
            View ok = tips.findViewById(activity.getResources().getIdentifier(
                    "ft_tipsdialog_no_back_negativeButton", "id", activity.getPackageName()));
            ok.performClick();
            assertEquals(3, actions);
            // Still one event: the tips dialog posts none.
            assertEquals(Collections.singletonList(71), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The first view of the type in the tree, a Button only when asked for. */
    private static <T extends View> T find(View view, Class<T> type, boolean button) {
        // A Button matches only when button is true, so a search for TextView passes over the
        // buttons that extend it.
        if (type.isInstance(view) && (button || !(view instanceof Button))) {
            return type.cast(view);
        }
        // Searches depth first, children in order, and returns null when nothing matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, button);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
