/*
 * Captures recent logcat output by running logcat as a child process. readLogcat dumps the log
 * buffer in threadtime format and keeps buffer header lines plus entries stamped within the 60
 * seconds before the call. When nothing was kept, it reads the process's error stream instead.
 * saveLogcat runs the same capture and writes the text to a file as UTF-8.
 */
package com.obbedex.bugfly.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatToolkit {
    public static String getTimeStringInLogcatFormat(Date date) {
        // Matches the timestamp prefix of threadtime lines, so the two compare as strings of equal
        // width; a new SimpleDateFormat per call means concurrent callers share no formatter
        // state.
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return fmt.format(date);
    }

    public static String readLogcat() {
        return readLogcat(null);
    }

    public static String readLogcat(String tag) {
        String[] cmd;
        if (tag == null) {
            // Without a tag, the whole dump is kept except the library's own two tags, which are
            // silenced with :S; with a tag, -s silences everything else.
            cmd = new String[]{
                    "logcat", "-d", "-v", "threadtime", "BUG-FLY-DBG:S", "BUG-FLY-Orz:S"
            };
        } else {
            cmd = new String[]{
                    "logcat", "-d", "-v", "threadtime", "-s", tag
            };
        }

        StringBuilder builder = new StringBuilder();
        String now = getTimeStringInLogcatFormat(new Date());
        String old = getTimeStringInLogcatFormat(new Date(System.currentTimeMillis() - 60000));
        // Both stamps have the same fixed width of 18 characters, so the first len characters of
        // each entry line hold its timestamp.
        final int len = now.length();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // 这是日志的头部, 直接追加
                if (line.startsWith("-")) {
                    builder.append(line).append('\n');
                    continue;
                }

                // 比较时间戳, 最近60秒内写入的记录
                if (line.length() < len) {
                    continue;
                }
                // Comparing strings orders the stamps by time because every field is zero-padded
                // and the fields run from month down to milliseconds.
                String time = line.substring(0, len);
                // An entry stamped after the call began ends the read, since everything after it
                // is outside the window.
                if (now.compareTo(time) < 0) {
                    break;
                }
                // Keeps entries no older than 60 seconds: with now at 10:00:05.000 and old at
                // 09:59:05.000, an entry at 09:59:30.000 is kept and one at 09:58:50.000 is
                // dropped.
                if (old.compareTo(time) <= 0) {
                    builder.append(line).append('\n');
                }
            }

            // line is null here only when the loop ran to the end without breaking; if nothing was
            // kept, stderr is read so the result shows why logcat printed nothing.
            if (line == null && builder.length() == 0) {
                builder.append("[error:]");
                reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append('\n');
                }
            }
            return builder.toString();
        } catch (Exception e) {
            // Text gathered before the failure is kept, with the exception appended after it.
            return builder.append("\n[error:").append(e).append(']').toString();
        } finally {
            // All three process streams are closed and the process is destroyed whether the read
            // succeeded or failed.
            if (process != null) {
                Toolkit.closeQuietly(reader);
                Toolkit.closeQuietly(process.getErrorStream());
                Toolkit.closeQuietly(process.getInputStream());
                Toolkit.closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }
    }

    public static String saveLogcat(File fLogcat) {
        return saveLogcat(fLogcat, null);
    }

    public static String saveLogcat(File fLogcat, String tag) {
        String logcat = readLogcat(tag);
        // The text written to the file is also returned, so callers have it without reading the
        // file back.
        Toolkit.openFile(fLogcat, (OutputStreamHandler) stream -> stream.write(logcat.getBytes(StandardCharsets.UTF_8)));
        return logcat;
    }
}
