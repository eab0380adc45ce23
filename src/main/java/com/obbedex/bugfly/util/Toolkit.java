/*
 * Static helpers shared by the SDK: quiet closing and logging, file deletion, Parcel
 * serialization, thread and throwable stack text, path building, file opening through handler
 * callbacks, shell command execution, time and hex formatting, and SHA-1 hashing. Most helpers
 * catch failures, log them through Logger and return an empty, null or false result instead of
 * throwing. Two pieces of static state are shared: a lazily cached ActivityManager used by
 * isLowMemory, which shellExecute consults, and a lock object that serializes calls to sleep.
 */
package com.obbedex.bugfly.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.serialize.DeserializeStream;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

public class Toolkit {

    private static ActivityManager sActivityManager;
    private static final Object sSleepObject = new Object();

    /**
     * Closes any Closeable, ignoring null, and catches even Throwable so cleanup in finally blocks
     * cannot throw. The failure is logged through Logger.w.
     */
    static public void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            Logger.w(e);
        }
    }

    /**
     * Holding the class lock keeps concurrent debug messages from interleaving in the logger.
     */
    static public void d(Object data) {
        synchronized (Toolkit.class) {
            Logger.inner("[BUG-FLY-Orz]"+data);
        }
    }

    /**
     * Deletes a file or directory tree iteratively. A directory whose delete fails is pushed back
     * under its children, so it is retried after they are gone. Returns false at the first item
     * that can be neither deleted nor expanded, leaving earlier deletions in place.
     */
    static public boolean deleteFile(File file) {
        Stack<File> fileStack = new Stack<File>();
        fileStack.push(file);
        do {
            File currentFile = fileStack.pop();
            if (currentFile.delete()) {
                continue;
            }
            // a non-empty directory is retried after its children are removed
            if (currentFile.isDirectory()) {
                File[] array = currentFile.listFiles();
                if (array != null && array.length != 0) {
                    fileStack.push(currentFile);
                    for (File insideFile : array) {
                        fileStack.push(insideFile);
                    }
                    continue;
                }
            }
            return false;
        } while (fileStack.size() > 0);
        return true;
    }

    /**
     * Rebuilds a Parcelable from bytes produced by serialize; null data or a creator failure gives
     * null.
     */
    static public <T> T deserialize(byte[] data, Parcelable.Creator<T> creator) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads.
        parcel.setDataPosition(0);
        try {
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            Logger.inner(e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    static public <T extends SerializableObject> void deserialize(T e, byte[] data) {
        e.from(new DeserializeStream(data));
    }

    /**
     * Returns a map from "name(id)" to newline-joined frames for every live thread. Threads with
     * empty traces are left out.
     */
    static public Map<String, String> getAllThreadStacks() {
        Map<String, String> sthred = new HashMap<String, String>(12);
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Thread mainThread = Looper.getMainLooper().getThread();
        // The main looper thread is added if Thread.getAllStackTraces did not report it, so its
        // stack is always attempted.
        if (map.containsKey(mainThread) == false) {
            map.put(mainThread, mainThread.getStackTrace());
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> element : map.entrySet()) {
            // One builder is reused across threads and reset for each entry.
            builder.setLength(0);
            Thread thread = element.getKey();
            StackTraceElement[] stackTrace = element.getValue();
            if (stackTrace == null || stackTrace.length == 0) {
                continue;
            }
            for (StackTraceElement stackTraceElement : stackTrace) {
                builder.append(stackTraceElement.toString());
                builder.append("\n");
            }
            sthred.put(thread.getName() + "(" + thread.getId() + ")", builder.toString());
        }
        return sthred;
    }

    static public File getFileUnderDirectory(File directory, String path) {
        return getFileUnderDirectory(directory, path, true);
    }

    /**
     * Joins a relative path onto a directory that must exist. When checkExist is true, the result
     * is null unless the joined file exists too. A null path is treated as empty, which resolves
     * to the directory itself.
     */
    static public File getFileUnderDirectory(File directory, String path, boolean checkExist) {
        if (directory != null && directory.exists()) {
            path = path == null ? "" : path;
            // Backslashes become slashes and runs of slashes collapse. For example, "a\\b//c"
            // splits to [a, b, c], and a leading slash yields an empty first part that the join
            // skips.
            return getFileUnderDirectory(directory, path.replace('\\', '/').split("/+"), checkExist);
        }
        return null;
    }

    static private File getFileUnderDirectory(File directory, String[] paths, boolean checkExist) {
        String directoryPath = directory.getAbsolutePath();
        StringBuilder builder = new StringBuilder(directoryPath);
        // Drops one trailing slash from the base, except for "/", so the join does not double it.
        if (directoryPath.endsWith("/") && !directoryPath.equals("/")) {
            builder.setLength(builder.length() - 1);
        }
        for (String path : paths) {
            if (!isEmpty(path)) {
                builder.append(File.separatorChar);
                builder.append(path);
            }
        }
        File file = new File(builder.toString());
        if (checkExist == false || file.exists()) {
            return file;
        }
        return null;
    }

    static public String getMessage(Throwable throwable) {
        if(throwable!=null&&throwable.getMessage() != null){
            return throwable.getMessage();
        }
        return "";
    }

    /**
     * A key mapped to null is treated the same as a missing key.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        V v;
        return (((v = map.get(key)) != null) ? v : defaultValue);
    }

    /**
     * Lists only the throwable's own frames, one per line, without its message or any causes. Null
     * gives "".
     */
    static public String getStackTrace(Throwable exception) {
        if (exception == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            StackTraceElement[] array = exception.getStackTrace();
            for (StackTraceElement stackTraceElement : array) {
                builder.append(stackTraceElement.toString());
                builder.append('\n');
            }
        } catch (Exception e) {
            Logger.inner("gen stack error %s", e.toString());
        }
        return builder.toString();
    }

    static public String getTimeString() {
        return getTimeString(new Date());
    }

    static public String getTimeString(long millis) {
        return getTimeString(new Date(millis));
    }

    /**
     * A new SimpleDateFormat is created per call; the format is in the default locale and time
     * zone.
     */
    static public String getTimeString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Returns only the first, innermost frame, or "" when there is no throwable or no frames.
     */
    static public String getTopStackString(Throwable exception) {
        if (exception == null) {
            return "";
        }
        String result = "";
        StackTraceElement[] array = exception.getStackTrace();
        if (array.length == 0) {
            return result;
        }
        StackTraceElement stackTraceElement = array[0];
        if (stackTraceElement != null) {
            result = stackTraceElement.toString();
        }
        return result;
    }

    static public boolean isEmpty(String string) {
        return (string == null || string.length() == 0);
    }

    /**
     * The ActivityManager is fetched once from the first non-null context and cached statically. A
     * null context or a failed query reports false.
     */
    static public boolean isLowMemory(Context c) {
        if (c == null) {
            return false;
        }
        if (sActivityManager == null) {
            sActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        }
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            sActivityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.lowMemory) {
                Logger.inner("Memory is low.");
                return true;
            }
        } catch (Throwable tr) {
            Logger.inner(tr);
        }
        return false;
    }

    /**
     * Returns local midnight of today as epoch millis by flooring in local time and shifting back.
     * With offset 3600000 (UTC+1) and now 169200000, now+offset is 172800000, exactly day 2. That
     * floors to itself, and minus the offset gives 169200000, the local midnight. getRawOffset
     * excludes daylight saving.
     */
    static public long midnight() {
        long now = System.currentTimeMillis();
        int offset = TimeZone.getDefault().getRawOffset();
        return ((now + offset) / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24) - offset;
    }

    /**
     * Passes a BufferedReader to the handler only if the file exists. Handler or open errors are
     * logged, and the reader is always closed afterwards.
     */
    static public void openFile(File file, FileReaderHandler handler) {
        BufferedReader reader = null;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                handler.onReader(reader);
            }
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Any exception from opening or from the handler is swallowed without logging; the stream is
     * still closed.
     */
    static public void openFile(File file, InputStreamHandler handler) {
        if (file == null) {
            return;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            handler.onInputStream(inputStream);
        } catch (Throwable e) {
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Feeds lines to the handler until end of file or until onLine returns false.
     */
    static public void openFile(File file, LineHandler handler) {
        openFile(file, (FileReaderHandler) (reader) -> {
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                if (handler.onLine(line) == false)
                    break;
            }
        });
    }

    /**
     * FileOutputStream creates the file or truncates existing content before the handler writes.
     */
    static public void openFile(File file, OutputStreamHandler handler) {
        if (file == null) {
            return;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            handler.onOutputStream(outputStream);
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(outputStream);
        }
    }

    static public void openFile(String path, FileReaderHandler handler) {
        openFile(new File(path), handler);
    }

    static public void openFile(String path, LineHandler handler) {
        openFile(new File(path), handler);
    }

    /**
     * Drains the stream into a new buffer in 4 KB chunks. The input stream is not closed here;
     * that stays with the caller.
     */
    static public ByteArrayOutputStream readAll(BufferedInputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrInputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int len = 0;
        while ((len = inputStream.read(buffer)) > 0) {
            byteArrInputStream.write(buffer, 0, len);
        }
        return byteArrInputStream;
    }

    /**
     * Writes the object into a pooled Parcel and returns its raw bytes for deserialize.
     */
    static public byte[] serialize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    /**
     * Runs cmd via "sh -c" and returns stdout lines followed by stderr lines. Under low memory it
     * returns an empty list without running anything, and on failure it returns whatever was
     * collected so far. If /system/bin/sh is missing or not executable, plain "sh" is resolved
     * from PATH.
     */
    static public List<String> shellExecute(String cmd) {
        String shell = "/system/bin/sh";
        List<String> returnList = new ArrayList<String>();
        if (isLowMemory(com.obbedex.bugfly.entity.Context.global().getApplicationContext())) {
            return returnList;
        }
        Process process = null;
        BufferedReader errReader = null;
        BufferedReader reader = null;
        try {
            File shellFile = new File(shell);
            if (!shellFile.exists() || !shellFile.canExecute()) {
                shell = "sh";
            }
            String[] command = {shell, "-c", cmd};
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final BufferedReader errSource = errReader;
            final List<String> errList = new ArrayList<String>();
            // stderr is drained on its own thread while stdout is read here, so a full pipe on
            // either stream cannot stall the child process.
            Thread errThread = new Thread(() -> {
                try {
                    String errLine;
                    while (null != (errLine = errSource.readLine())) {
                        errList.add(errLine);
                    }
                } catch (IOException e) {
                    Logger.w(e);
                }
            });
            errThread.start();
            String line = null;
            while ((line = reader.readLine()) != null) {
                returnList.add(line);
            }
            // join makes errList complete before it is appended, and since only the helper thread
            // writes it, the list is not shared concurrently.
            errThread.join();
            returnList.addAll(errList);
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Logger.w(e);
                return returnList;
            }
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(reader);
            closeQuietly(errReader);
            // destroy runs even after a normal exit, ensuring the process is torn down.
            if (process != null) {
                process.destroy();
            }
        }
        return returnList;
    }

    /**
     * Joins the strings with '|'. For example, ("a", "b", "c") gives "a|b|c", a single string is
     * returned as is, and no arguments give "".
     */
    static public String sjoin(String... str) {
        if (str.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length - 1; i++) {
            builder.append(str[i]);
            builder.append('|');
        }
        builder.append(str[str.length - 1]);
        return builder.toString();
    }

    /**
     * Blocks for at least about millis milliseconds. Waiting on a private monitor means early
     * wakeups or interrupts just recompute the remaining time. The shared lock also makes
     * concurrent callers sleep one after another.
     */
    static public void sleep(long millis) {
        if (millis == 0) {
            return;
        }
        synchronized (sSleepObject) {
            long t1 = System.currentTimeMillis();
            long wakeTime = millis;
            // keep waiting until less than 5 ms of the requested time remain
            do {
                try {
                    sSleepObject.wait(wakeTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wakeTime = t1 + millis - System.currentTimeMillis();
            } while (wakeTime >= 5);
        }
    }

    /**
     * Two hex digits per byte, uppercased. For example, bytes {-1, 10} give "ff" and "a", padded
     * to "0a", so the result is "FF0A". Null gives "".
     */
    static public String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte tmpByte : bytes) {
            String temp = Integer.toHexString(0xFF & tmpByte);
            if (temp.length() == 1) {
                builder.append('0');
            }
            builder.append(temp);
        }
        return builder.toString().toUpperCase();
    }

    /**
     * Returns 40 uppercase hex characters. Empty or null input gives the literal "NULL", and a
     * digest failure gives null.
     */
    static public String toSHA1(byte[] data) {
        if (data == null || data.length == 0) {
            return "NULL";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(data);
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            Logger.inner(e);
        }
        return null;
    }
    /**
     * Captures printStackTrace output, which includes the message and cause chain. Null gives "",
     * and "fail" is returned if printing itself throws.
     */
    static public String toString(Throwable tr){
        if(tr==null){
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            return sw.getBuffer().toString();
        }catch (Throwable t1){
            Log.e("BUG-FLY-ERR",t1.toString());
        }
        return "fail";
    }
}
