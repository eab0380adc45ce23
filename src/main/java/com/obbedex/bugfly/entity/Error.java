/*
 * Builds error records from three sources: a Java throwable, a CustomException the app reported,
 * or the key/value pairs of a native crash.ini. Every builder starts from the private constructor,
 * which snapshots the process, launch time, foreground state and user map from the global Context.
 * The Parcelable methods write and read every field in one fixed order, so a record can be stored
 * and restored, and toPackage copies it into the Crash sent to the server.
 */
package com.obbedex.bugfly.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbedex.bugfly.entity.exception.CustomException;
import com.obbedex.bugfly.packages.Crash;
import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One captured error as it is kept in the upload table until the server has it. The user and
 * app state are taken when the error is captured, not when it is uploaded.
 */
public class Error implements Parcelable {
    /**
     * These codes go into crashType and are copied unchanged into Crash.type.
     */
    public static final int TYPE_NATIVE = 1, TYPE_CUSTOM = 2, TYPE_JAVA = 3, TYPE_ANR = 4;

    /**
     * Each new record gets a random id; the parcel constructor overwrites it with the stored one,
     * so a restored record keeps the id it was first given.
     */
    public String reportId = UUID.randomUUID().toString();
    public int crashType;
    public long time = System.currentTimeMillis();
    public String process;
    public String thread;
    public String exception;
    public String message;
    public String stack;
    public String symbolStack;
    /**
     * One sighting counts as 1; only fromCustomException sets a higher value.
     */
    public int count = 1;
    public boolean foreground;
    public long launchTime;
    public final Map<String, String> userInfo = new HashMap<>();
    public final List<Value> attachments = new ArrayList<>();

    private Error(int crashType) {
        this.crashType = crashType;
        Context context = Context.global();
        process = ApplicationToolkit.getCmdline();
        launchTime = context.getStaticInfo().LaunchTime;
        // When the activity proxy is null, the record is marked as background.
        foreground = context.getActivityProxy() != null && context.getActivityProxy().isForeground();
        Map<String, String> userMap = context.getUserMap();
        if (userMap != null) {
            // The copy is made while holding the map's own monitor, so writers that lock the same
            // map cannot change it halfway through.
            synchronized (userMap) {
                userInfo.putAll(userMap);
            }
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    private Error(Parcel in) {
        reportId = in.readString();
        crashType = in.readInt();
        time = in.readLong();
        process = in.readString();
        thread = in.readString();
        exception = in.readString();
        message = in.readString();
        stack = in.readString();
        symbolStack = in.readString();
        count = in.readInt();
        foreground = in.readInt() != 0;
        launchTime = in.readLong();
        // Each map and list is preceded by its size; a count of zero or less reads no entries.
        for (int i = in.readInt(); i > 0; i--) userInfo.put(in.readString(), in.readString());
        // Java evaluates arguments left to right, so the reads match the type, key, data order
        // written for each Value.
        for (int i = in.readInt(); i > 0; i--) attachments.add(new Value(in.readByte(), in.readString(), in.createByteArray()));
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    public static Error fromThrowable(int crashType, Thread thread, Throwable throwable) {
        Error error = new Error(crashType);
        error.thread = thread.getName();
        error.exception = throwable.getClass().getName();
        error.message = Toolkit.getMessage(throwable);
        error.stack = Toolkit.toString(throwable);
        return error;
    }

    /** count is the number of sightings merged into this one beyond the first. */
    public static Error fromCustomException(CustomException exception) {
        Error error = new Error(TYPE_CUSTOM);
        error.time = exception.time;
        error.thread = Thread.currentThread().getName();
        error.exception = exception.getException();
        error.message = exception.getMessage();
        error.stack = exception.getStack();
        // Example: a first report with count 0 gets 1, and one merged repeat gives 2.
        error.count = exception.count + 1;
        return error;
    }

    /**
     * From the pairs of a native crash.ini: signal, code, address, thread and time (ms).
     */
    public static Error fromNativeCrash(Map<String, String> pairs) {
        Error error = new Error(TYPE_NATIVE);
        // A missing signal yields "", so the name becomes just "SIG"; a missing code or address
        // shows as "?".
        String signal = Toolkit.getOrDefault(pairs, "signal", "");
        error.exception = signalName(signal);
        error.message = "signal " + signal + " code " + Toolkit.getOrDefault(pairs, "code", "?")
                + " fault addr " + Toolkit.getOrDefault(pairs, "address", "?");
        error.thread = Toolkit.getOrDefault(pairs, "thread", "");
        try {
            error.time = Long.parseLong(Toolkit.getOrDefault(pairs, "time", ""));
        } catch (NumberFormatException e) {
            // keeps the time of parsing
        }
        return error;
    }

    /**
     * Names a few signal numbers and falls back to a "SIG" prefix: "11" gives "SIGSEGV", and an
     * unlisted "9" gives "SIG9".
     */
    private static String signalName(String signal) {
        switch (signal) {
            case "4": return "SIGILL";
            case "5": return "SIGTRAP";
            case "6": return "SIGABRT";
            case "7": return "SIGBUS";
            case "8": return "SIGFPE";
            case "11": return "SIGSEGV";
            case "16": return "SIGSTKFLT";
            default: return "SIG" + signal;
        }
    }

    public void addAttach(Value value) {
        // Nulls are dropped so the attachment list never holds one, since writeToParcel reads each
        // Value's fields.
        if (value != null) attachments.add(value);
    }

    /**
     * Copies field for field. The map and list entries go into Crash's own collections, but the
     * Value objects themselves are shared, not copied.
     */
    public Crash toPackage() {
        Crash crash = new Crash();
        crash.type = crashType;
        crash.id = reportId;
        crash.time = time;
        crash.process = process;
        crash.thread = thread;
        crash.exception = exception;
        crash.message = message;
        crash.stack = stack;
        crash.symbolStack = symbolStack;
        crash.count = count;
        crash.foreground = foreground;
        crash.launchTime = launchTime;
        crash.userInfo.putAll(userInfo);
        crash.attachments.addAll(attachments);
        return crash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(reportId);
        out.writeInt(crashType);
        out.writeLong(time);
        out.writeString(process);
        out.writeString(thread);
        out.writeString(exception);
        out.writeString(message);
        out.writeString(stack);
        out.writeString(symbolStack);
        out.writeInt(count);
        out.writeInt(foreground ? 1 : 0);
        out.writeLong(launchTime);
        out.writeInt(userInfo.size());
        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
        out.writeInt(attachments.size());
        for (Value value : attachments) {
            out.writeByte(value.type);
            out.writeString(value.key);
            out.writeByteArray(value.data);
        }
    }
}
