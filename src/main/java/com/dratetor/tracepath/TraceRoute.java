package com.dratetor.tracepath;

import bjm.traceroute.TraceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The route to a host, hop by hop: one ping with a growing time-to-live each, until the host
 * itself answers. Where the system's ping can't be run, the host alone is measured by its
 * reachability.
 */
public class TraceRoute {
    public interface TracepathListener {
        void end(List<TraceInfo> result);
    }

    private static final int MAX_HOPS = 30;
    private static final int TIMEOUT_SECONDS = 1;
    private static final int ERROR = 2;
    /** "64 bytes from 127.0.0.1: ..." or "From 192.0.2.1 icmp_seq=1 Time to live exceeded", the name optional. */
    private static final Pattern FROM = Pattern.compile("[Ff]rom\\s+(?:[^\\s(]+\\s+\\()?([0-9A-Fa-f.:]*[0-9A-Fa-f])\\)?");
    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([\\d.]+)\\s*ms");

    private final String host;

    public TraceRoute(String host) {
        this.host = host;
    }

    /** Runs the trace on the calling thread; the last hop is the host when it answered. */
    public List<TraceInfo> trace() {
        List<TraceInfo> hops = new ArrayList<>();
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            long start = System.nanoTime();
            StringBuilder output = new StringBuilder();
            int status;
            try {
                status = ping(ttl, output);
            } catch (IOException e) {
                status = ERROR;
            }
            String elapsed = (System.nanoTime() - start) / 1_000_000 + "ms";
            Matcher from = FROM.matcher(output);
            boolean answered = from.find();
            if (!answered && status >= ERROR) {
                // ping itself failed (not there, not permitted, unknown host)
                hops.add(reach());
                return hops;
            }
            if (!answered) {
                hops.add(new TraceInfo("*", ""));
                continue;
            }
            Matcher time = TIME.matcher(output);
            hops.add(new TraceInfo(from.group(1), time.find() ? time.group(1) + "ms" : elapsed));
            if (output.indexOf("bytes from") >= 0) {
                break;
            }
        }
        return hops;
    }

    /** ping's exit status: 0 answered, 1 no answer, ERROR or more when it could not ping. */
    private int ping(int ttl, StringBuilder output) throws IOException {
        Process process = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(TIMEOUT_SECONDS), "-t", String.valueOf(ttl), host)
                .redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
            }
        }
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ERROR;
        }
    }

    private TraceInfo reach() {
        try {
            InetAddress address = InetAddress.getByName(host);
            long start = System.nanoTime();
            if (address.isReachable(TIMEOUT_SECONDS * 1000)) {
                return new TraceInfo(address.getHostAddress(), (System.nanoTime() - start) / 1_000_000 + "ms");
            }
        } catch (IOException e) {
            // unknown host: no answer
        }
        return new TraceInfo("*", "");
    }
}
