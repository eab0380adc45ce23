/*
 * Keeps one Principle that holds the current settings, fed by local setters and by a strategy from
 * the server. Local setters change the shared object and announce it on SET_PRINCIPLE. Once LAUNCH
 * has arrived, each SET_PRINCIPLE also lays the server strategy over the settings, loading it from
 * a cached file when none is in memory, and ships a copy. A new server strategy records its
 * arrival time, is written to that file, and is then applied and broadcast the same way.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.Strategy;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.InputStreamHandler;
import com.obbedex.bugfly.util.OutputStreamHandler;
import com.obbedex.bugfly.util.OwnerHolder;
import com.obbedex.bugfly.util.Toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PrincipleProxy extends Dockable {
    final private Principle mPrinciple = new Principle();
    private OwnerHolder<Boolean> mLogcatEnabledHolder = new OwnerHolder<>();
    private boolean mLoaded;
    /**
     * Stays -1 until a server strategy arrives; ServerProxy sends this value in the
     * strategylastUpdateTime header.
     */
    private long mLastPrincipleReachedAt = -1;
    private Strategy mServerPrinciple;

    private void checkServerPrinciple() {
        // A strategy already held in memory skips the file read.
        Strategy serverPrinciple = mServerPrinciple;
        if (serverPrinciple == null) {
            serverPrinciple = new Strategy();
            File serverPrincipleFile = getServerPrincipleFile();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Toolkit.openFile(serverPrincipleFile, (InputStreamHandler) inputStream -> {
                final byte buf[] = new byte[4096];
                while (true) {
                    int len = inputStream.read(buf);
                    // read returns -1 at end of stream, which ends the copy.
                    if (len <= 0) break;
                    outputStream.write(buf, 0, len);
                }
            });
            // An empty read means there is no cached strategy, so the settings are left untouched.
            if (outputStream.size() <= 0) return ;
            serverPrinciple.from(outputStream.toByteArray());
        }
        applyServerPrinciple(serverPrinciple);
    }

    private File getServerPrincipleFile() {
        return Toolkit.getFileUnderDirectory(Context.global().getApplicationContext().getFilesDir(),
                "server_principle.bin", false);
    }

    private void prick() {
        unload(Routine.SET_PRINCIPLE, mPrinciple);
    }

    public void applyServerPrinciple(Strategy serverPrinciple) {
        synchronized (this) {
            // A null argument applies the stored strategy again instead of clearing it.
            if (serverPrinciple != null) {
                mServerPrinciple = serverPrinciple;
            }

            if (mServerPrinciple == null) {
                return ;
            }
            // The one server flag sets native, ANR and Java reporting together, replacing whatever
            // the local enable calls set.
            mPrinciple.NativeEnabled = mServerPrinciple.enable;
            mPrinciple.AnrEnabled = mServerPrinciple.enable;
            mPrinciple.JavaEnabled = mServerPrinciple.enable;
            // A later non-empty URL overwrites an earlier one, so httpsExpUrl wins, then httpsUrl,
            // expUrl and url: with url and httpsUrl set and the others empty, httpsUrl is used.
            if (!Toolkit.isEmpty(mServerPrinciple.url)) {
                mPrinciple.UploadUrl = mServerPrinciple.url;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.expUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.expUrl;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.httpsUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.httpsUrl;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.httpsExpUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.httpsExpUrl;
            }
        }
    }

    public PrincipleProxy enableAnr(boolean enabled) {
        mPrinciple.AnrEnabled = enabled;
        prick();
        return this;
    }

    public PrincipleProxy enableJava(boolean enabled) {
        mPrinciple.JavaEnabled = enabled;
        prick();
        return this;
    }

    public PrincipleProxy enableLogcat(boolean enabled) {
        // A system property equal to "true" forces logcat on, whatever the caller passes.
        if (DeviceToolkit.getSystemProperty("debug.bugfly.log.force").equals("true")) {
            enabled = true;
        }
        mLogcatEnabledHolder.ownerSet(enabled);
        setupLogcat(enabled);
        return this;
    }

    public PrincipleProxy enableNative(boolean enabled) {
        mPrinciple.NativeEnabled = enabled;
        prick();
        return this;
    }

    public long getLastPrincipleReachedAt() {
        return mLastPrincipleReachedAt;
    }

    @ImportPoint(routine = Routine.LAUNCH)
    public void onLaunch() {
        // Set before the call, so that onSetPrinciple applies the server strategy and broadcasts.
        mLoaded = true;
        onSetPrinciple(mPrinciple);
    }

    @ImportPoint(routine = Routine.SERVER_PRINCIPLE)
    public void onServerPrinciple(final Strategy serverPrinciple) {
        mLastPrincipleReachedAt = System.currentTimeMillis();
        Toolkit.openFile(getServerPrincipleFile(), (OutputStreamHandler) outputStream -> outputStream.write(serverPrinciple.toByteArray()));
        applyServerPrinciple(serverPrinciple);
        onSetPrinciple(mPrinciple);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onSetPrinciple(final Principle p) {
        synchronized (this) {
            // When p is mPrinciple itself, no copy is needed; any other Principle overwrites the
            // stored settings.
            if (p != mPrinciple) mPrinciple.copy(p);
        }
        if (mLoaded) {
            checkServerPrinciple();
            // Receivers get a copy, so later changes to mPrinciple do not reach them.
            Principle principleCopy = new Principle();
            principleCopy.copy(mPrinciple);
            ship(Routine.SET_PRINCIPLE, principleCopy);
        }
    }

    @Override
    protected void plan() {
        establish(ActivityProxy.class);
        establish(DatabaseProxy.class);
        establish(CrashProxy.class);
        establish(ServerProxy.class);
        establish(UserInfoProxy.class);
        establish(LogProxy.class);
    }

    public void setUploadUrl(String url) {
        if (!Toolkit.isEmpty(url)) {
            mPrinciple.UploadUrl = url;
            prick();
        }
    }

    public void setupLogcat(boolean enable) {
        mLogcatEnabledHolder.set(enable);
        // LogcatEnabled takes the holder's current value, which is not necessarily the argument,
        // and goes straight to the Logger without a SET_PRINCIPLE broadcast.
        mPrinciple.LogcatEnabled = mLogcatEnabledHolder.get();
        Logger.global().setup(mPrinciple);
    }
}
