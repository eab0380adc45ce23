/*
 * Robolectric tests of LoaderMonitor, which writes a language pack to files/language/<code>.apk
 * under the host's files directory and then answers string and drawable lookups from the pack
 * installed last. Each test builds a host context whose application info carries a different
 * package name. It installs packs one after another and checks the values that follow each
 * install. The second test checks that an unknown code throws IllegalArgumentException and leaves
 * the earlier pack answering.
 */
package com.dratetor.language.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagePackTest {

    /**
     * The host as the loader sees it. Robolectric's package manager answers the app's own package name with the
     * app's resources whatever sourceDir says, so the host carries another package name here; then the pack is
     * opened from its path, as on a device.
     */
    private static ContextWrapper host() {
        final Application app = RuntimeEnvironment.getApplication();
        // A copy, so changing the package name leaves the real application's info as it was.
        final ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        info.packageName = "game.host";
        // Only getApplicationInfo is overridden, so the files directory and everything else still
        // come from the real application.
        return new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    @Test
    public void installsPacksFromAssetsAndReadsThemByName() {
        ContextWrapper host = host();
        LoaderMonitor monitor = new LoaderMonitor();

        monitor.install(host, "us");
        // The pack must exist with some content under the host's files directory after install.
        assertTrue(new File(host.getFilesDir(), "language/us.apk").length() > 0);
        assertEquals("Exit game", monitor.getString("exit_title"));
        // The flag drawable is a ColorDrawable, and its ARGB colour shows which pack answered.
        assertEquals(0xFF3C3B6E, ((ColorDrawable) monitor.getDrawable("lang_flag")).getColor());

        monitor.install(host, "cn");
        assertEquals("退出游戏", monitor.getString("exit_title"));
        assertEquals(0xFFDE2910, ((ColorDrawable) monitor.getDrawable("lang_flag")).getColor());
        // A key the pack lacks reads as an empty string, not null or an exception.
        assertEquals("", monitor.getString("no_such_key"));

        monitor.install(host, "kr");
        assertEquals("게임 종료", monitor.getString("exit_title"));
        monitor.install(host, "tw");
        assertEquals("退出遊戲", monitor.getString("exit_title"));
    }

    @Test
    public void unknownLanguageThrowsAndKeepsThePackInUse() {
        ContextWrapper host = host();
        LoaderMonitor monitor = new LoaderMonitor();
        // Before any install, a lookup already answers with an empty string.
        assertEquals("", monitor.getString("exit_title"));
        monitor.install(host, "us");
        try {
            monitor.install(host, "fr");
            fail("no pack for fr");
        } catch (IllegalArgumentException expected) {
            // LanguageFactory has no such language
        }
        // exit_confirm still comes from the us pack, so the failed install replaced nothing.
        assertEquals("Exit", monitor.getString("exit_confirm"));
    }
}
