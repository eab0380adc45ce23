/*
 * Runs the crash reporter end to end against the local crash-upload route, covering Java crashes,
 * posted exceptions, native crash files left on disk, and the server's strategy reply. setUp
 * routes CrashRoute once, starts the server on its default port, resets the route's enable and url
 * replies, and gives the package a signature. launch configures Boost and then calls settle, which
 * pushes latches through the global task queue. await polls a condition while idling the main
 * looper. Uploads are matched by a unique crash message, and uploadRows counts queued uploads by
 * status in bugfly.db.
 */
package com.obbedex.bugfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;

import com.obbedex.bugfly.core.TaskQueue;
import com.obbedex.bugfly.core.listen.NativeSignal;
import com.obbedex.bugfly.packages.Crash;
import com.obbedex.bugfly.packages.Strategy;
import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.proxy.CrashProxy;

import localserver.CrashRoute;
import localserver.MakerServer;

import org.junit.Before;
import android.app.Activity;
import com.sydatec.core.BugFlyListener;
import com.unity3d.player.UnityPlayer;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The crash reporter's jobs, through Boost and the local crash-upload route. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private static final String URL = "http://127.0.0.1:" + MakerServer.DEFAULT_PORT + "/bugfly/upload";
    /**
     * Static and checked in setUp, so MakerServer.route is called at most once while the class is
     * loaded.
     */
    private static boolean sRouted;
    private Application app;

    @Before
    public void setUp() throws IOException {
        if (!sRouted) {
            MakerServer.route(new CrashRoute());
            sRouted = true;
        }
        // Started before each test on the fixed port that URL names.
        MakerServer.start(MakerServer.DEFAULT_PORT);
        // Each test starts with the route replying capture on and no new URL;
        // serverPrincipleIsStoredAndApplied changes both.
        CrashRoute.enable = true;
        CrashRoute.url = "";
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30})};
    }

    private void launch(String url) throws InterruptedException {
        Boost.setBugflyId("bugfly-test");
        Boost.setUploadUrl(url);
        Boost.userPut("ChannelCode", "test-channel");
        Boost.enable(true, true, false, false);
        Boost.launch(app);
        settle();
    }

    /** Waits until the reporter's task queue has run what the launch queued, and what that queued. */
    private static void settle() throws InterruptedException {
        // Six rounds: each latch queues behind the work left by the round before, so tasks that
        // queue further tasks have run by the end.
        for (int i = 0; i < 6; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            TaskQueue.global().push(latch::countDown);
            // Fails after 20 seconds if the queue stalls.
            assertTrue(latch.await(20, TimeUnit.SECONDS));
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Work posted to the main thread runs between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static List<CrashRoute.Upload> uploadsOf(String message) {
        List<CrashRoute.Upload> found = new ArrayList<>();
        for (CrashRoute.Upload upload : CrashRoute.RECEIVED) {
            // Uploads without crashes are skipped; an upload is added once for each crash in it
            // that has the message.
            if (upload.crashes == null) continue;
            for (Crash crash : upload.crashes.list) if (message.equals(crash.message)) found.add(upload);
        }
        return found;
    }

    private static Crash crashIn(CrashRoute.Upload upload) {
        // Each matched upload is expected to hold exactly one crash.
        assertEquals(1, upload.crashes.list.size());
        return upload.crashes.list.get(0);
    }

    private int uploadRows(String status) {
        File file = app.getDatabasePath("bugfly.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM t_upload WHERE _st LIKE ?", new String[]{status})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String deadUrl() throws IOException {
        // The socket is closed before the URL is returned, so nothing listens on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/bugfly/upload";
        }
    }

    @Test
    public void javaCrashIsStoredAndUploadedOnNextLaunch() throws Exception {
        // Launched with a URL no server answers, so the upload fails and the crash stays stored.
        launch(deadUrl());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashProxy);
        String message = "java-crash-" + System.nanoTime();
        for (int i = 0; i < 2; i++) {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException(message);
            }, "crasher");
            thread.start();
            thread.join();
        }
        // Only the first crash of the process is kept; its upload failed, so it waits in the table.
        assertEquals(1, uploadRows("l"));
        assertTrue(uploadsOf(message).isEmpty());

        // The next start: the game's BugFlyListener launches the reporter with the SDK's values (sdk.xml's id and URL).
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        new BugFlyListener().onPreCreate(null);
        // settle runs the launch's queued work; await then waits for the stored crash to reach the
        // route.
        settle();
        await(() -> !uploadsOf(message).isEmpty());
        CrashRoute.Upload upload = uploadsOf(message).get(0);
        Crash crash = crashIn(upload);
        // Type 3 for a Java crash; the other tests expect 2 for a posted exception and 1 for a
        // native crash.
        assertEquals(3, crash.type);
        assertEquals("crasher", crash.thread);
        assertEquals(IllegalStateException.class.getName(), crash.exception);
        assertTrue(crash.stack, crash.stack.contains("BoostTest"));
        assertEquals("test-channel", crash.userInfo.get("ChannelCode"));
        assertEquals(830, upload.request.cmd);
        assertEquals("demo-bugfly", upload.request.prodId);
        assertEquals(Build.MODEL, upload.request.model);
        assertEquals(Build.VERSION.RELEASE, upload.request.osVer);
        assertEquals("mys_googleplay", upload.headers.get("st_channelcode"));
        // The table empties once the upload succeeds.
        await(() -> uploadRows("%") == 0);
    }

    @Test
    public void customExceptionIsMergedAndBackedOff() throws Exception {
        launch(URL);
        String message = "custom-" + System.nanoTime();
        Boost.postException("UnityException", message, "Game.Update ()\n");
        // The first post goes up alone, with count 1.
        await(() -> uploadsOf(message).size() == 1);
        Crash first = crashIn(uploadsOf(message).get(0));
        assertEquals(2, first.type);
        assertEquals(1, first.count);

        // Repeats after the first upload wait for the back-off (1 s) and go up as one, counted.
        long posted = System.currentTimeMillis();
        Boost.postException("UnityException", message, "Game.Update ()\n");
        Boost.postException("UnityException", message, "Game.Update ()\n");
        await(() -> uploadsOf(message).size() == 2);
        CrashRoute.Upload second = uploadsOf(message).get(1);
        // posted is taken before the repeats, so the gap includes the back-off.
        assertTrue(second.receivedAt - posted >= 1000);
        assertEquals(2, crashIn(second).count);
        // The wait shows no third upload: the two repeats went up as one.
        Thread.sleep(300);
        assertEquals(2, uploadsOf(message).size());
    }

    @Test
    public void storedNativeCrashIsParsedAndUploaded() throws Exception {
        // The files are written before launch, which picks up stored native crashes.
        File dir = new File(app.getFilesDir(), "bugfly_native_crash/crash_1700000000");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "crash.ini").toPath(),
                "signal : 11\ncode : 1\naddress : 0xdead\nthread : RenderThread\ntime : 1700000000000\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "backtrace.txt").toPath(), "#00 pc 00001a2b libgame.so\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "backtrace_opt.txt").toPath(), "#00 pc 00001a2b libgame.so (Game::tick()+8)\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "tombstone").toPath(), "pid: 42 >>> game <<<\n".getBytes(StandardCharsets.UTF_8));

        launch(URL);
        // The message is built from the ini's signal, code and address.
        String message = "signal 11 code 1 fault addr 0xdead";
        await(() -> !uploadsOf(message).isEmpty());
        Crash crash = crashIn(uploadsOf(message).get(0));
        assertEquals(1, crash.type);
        // Signal 11 is named SIGSEGV.
        assertEquals("SIGSEGV", crash.exception);
        assertEquals("RenderThread", crash.thread);
        // The time comes from the ini's time line.
        assertEquals(1700000000000L, crash.time);
        assertEquals("#00 pc 00001a2b libgame.so\n", crash.stack);
        assertEquals("#00 pc 00001a2b libgame.so (Game::tick()+8)\n", crash.symbolStack);
        Value zip = crash.attachments.get(0);
        assertEquals("tombstone.zip", zip.key);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.data))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) entries.add(entry.getName());
        }
        // Entries keep the crash directory's name as a prefix.
        assertTrue(entries.toString(), entries.contains("crash_1700000000/tombstone"));
        // The directory is removed after the upload.
        await(() -> !dir.exists());
    }

    @Test
    public void serverPrincipleIsStoredAndApplied() throws Exception {
        launch(URL);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashProxy);
        assertTrue(NativeSignal.isEnabled());

        String moved = "http://127.0.0.1:" + MakerServer.DEFAULT_PORT + "/bugfly/moved";
        // The route now replies with capture off and a new URL, and the next post's upload
        // receives that reply.
        CrashRoute.enable = false;
        CrashRoute.url = moved;
        Boost.postException("E", "principle-" + System.nanoTime(), "s");
        File stored = new File(app.getFilesDir(), "server_principle.bin");
        // Waits for both effects: the strategy stored in server_principle.bin, and the uncaught
        // handler no longer being CrashProxy.
        await(() -> stored.exists() && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashProxy));
        settle();
        Strategy strategy = new Strategy();
        // Decodes the stored bytes to check what was saved.
        strategy.from(Files.readAllBytes(stored.toPath()));
        assertFalse(strategy.enable);
        assertEquals(moved, strategy.url);
        assertFalse(NativeSignal.isEnabled());

        // The next upload goes to the server's URL, and its answer turns capture back on.
        CrashRoute.enable = true;
        CrashRoute.url = "";
        String message = "principle-" + System.nanoTime();
        Boost.postException("E", message, "s");
        await(() -> !uploadsOf(message).isEmpty());
        // The path shows that this upload went to the stored URL.
        assertEquals("/bugfly/moved", uploadsOf(message).get(0).path);
        await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashProxy);
        settle();
        assertTrue(NativeSignal.isEnabled());
    }
}
