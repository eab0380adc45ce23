/*
 * Turns native crash directories into Error records and hands each one to the upload routine
 * synchronously. A crash reported live is handled only after CrashProxy accepts the mark, and the
 * handler then waits on ExitManager. Stale directories under a given top path are handled in turn,
 * and any directory without crash.ini is deleted. Parsing reads crash.ini as key-value pairs,
 * reads the two backtrace files as the plain and symbol stacks, and attaches the tombstone
 * archive.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.entity.Error;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.util.PackageToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NativeCrashProxy extends Dockable {
    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }

    static public native void test();

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle p) {
        // Both switches go straight from the shared Principle to the signal listener;
        // LogcatEnabled and NativeEnabled are the only fields read here.
        BugflySignalListener.enableLogcat(p.LogcatEnabled);
        BugflySignalListener.enable(p.NativeEnabled);
    }

    /**
     * The crash dir:
     * tombstone
     * crash.ini
     * backtrace.txt
     * backtrace_opt.txt
     */
    private void doHandleNativeCrashDir(String baseName) {
        // Every return path below decrements again, which keeps the ExitManager count balanced
        // while the crash is parsed and shipped.
        ExitManager.global().inc();
        File crashDir = BugflySignalListener.getNativeCrashDir(baseName);
        if (crashDir == null) {
            ExitManager.global().dec();
            return;
        }
        Error error = parseCrash(crashDir);
        if (error == null) {
            ExitManager.global().dec();
            return;
        }

        shipSync(Routine.UPLOAD_ERROR, error, baseName);

        ExitManager.global().dec();
    }

    @ImportPoint(routine = Routine.CHECK_STALE_CRASH)
    public void onCheckStaleCrash(String topCrashPath) {
        File topCrashDir = new File(topCrashPath);
        if (!topCrashDir.exists() || !topCrashDir.isDirectory()) {
            log("dump files base dir not exits.");
            return ;
        }
        File[] crashDirs = topCrashDir.listFiles();
        if (crashDirs == null || crashDirs.length == 0) {
            return ;
        }
        for (File dir : crashDirs) {
            File crashIni = Toolkit.getFileUnderDirectory(dir, "crash.ini", false);
            // A directory without crash.ini cannot be parsed, so it is removed instead of retried.
            if (crashIni.exists()) {
                doHandleNativeCrashDir(dir.getName());
            } else {
                log("There is no crash.ini under " + dir);
                Toolkit.deleteFile(dir);
            }
        }
    }

    @ImportPoint(routine = Routine.CRASH_OCCURRED)
    public void onCrashOccurred(String baseName) {
        Dockable crashProxy = instanceOf(CrashProxy.class);
        // If CrashProxy's synchronous MARK_CRASHED answer is false, nothing is parsed or uploaded.
        if (!(boolean) crashProxy.unloadSync(Routine.MARK_CRASHED)) {
            return ;
        }
        doHandleNativeCrashDir(baseName);
        // Waits on the ExitManager count that doHandleNativeCrashDir raised around its upload.
        ExitManager.global().waitEmpty();
    }

    private Error parseCrash(File crashDir) {
        if (crashDir == null) {
            log("Got an empty crash dir.");
            return null;
        }
        log("Start handle native crash happened at: " + crashDir.getName());
        File crashIni = Toolkit.getFileUnderDirectory(crashDir, "crash.ini");
        if (crashIni == null) {
            log("There is no crash.ini under " + crashDir.getAbsolutePath());
        }

        Map<String, String> crashPairs = parseCrashIni(crashIni);
        log(crashPairs.toString());
        Error error = Error.fromNativeCrash(crashPairs);

        final StringBuilder backtrace = new StringBuilder();
        File backtraceFile = Toolkit.getFileUnderDirectory(crashDir, "backtrace.txt");
        Toolkit.openFile(backtraceFile, line -> {
            backtrace.append(line).append("\n");
            return true;
        });
        error.stack = backtrace.toString();

        // The same builder is reused for the symbol backtrace, so it is cleared between the two
        // files.
        backtrace.setLength(0);
        File optFile = Toolkit.getFileUnderDirectory(crashDir, "backtrace_opt.txt");
        Toolkit.openFile(optFile, line -> {
            backtrace.append(line).append("\n");
            return true;
        });
        error.symbolStack = backtrace.toString();
        backtrace.setLength(0);

        // Searches the crash directory recursively for tombstone.zip and attaches what it finds.
        error.addAttach(PackageToolkit.getValueByZipFileRecursive("tombstone.zip", crashDir));
        return error;
    }

    private Map<String, String> parseCrashIni(File crashIni) {
        Map<String, String> keyValues = new HashMap<>();
        Toolkit.openFile(crashIni, line -> {
            // Splits on a colon with any spaces around it, and keeps only lines that give exactly
            // two parts: "signal : 11" becomes (signal, 11), while "time: 12:30" gives three parts
            // and is dropped.
            String[] keyValue = line.split("\\s*:\\s*");
            if (keyValue.length == 2) {
                keyValues.put(keyValue[0].trim(), keyValue[1].trim());
            }
            return true;
        });
        return keyValues;
    }
}
