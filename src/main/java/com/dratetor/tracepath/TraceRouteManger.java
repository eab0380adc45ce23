package com.dratetor.tracepath;

import android.content.Context;
import android.os.AsyncTask;

import bjm.traceroute.TraceInfo;

import java.util.List;

/**
 * Starts traces in the background, one after the other in the order of the app's other serial
 * background tasks (so a domain's ping started just before runs first), and hands each result to
 * its listener on the main thread.
 */
public class TraceRouteManger {
    private static final TraceRouteManger INSTANCE = new TraceRouteManger();

    public static TraceRouteManger getInstance() {
        return INSTANCE;
    }

    public void startTracepath(Context context, String domain, TraceRoute.TracepathListener listener) {
        new TraceTask(listener).execute(domain);
    }

    private static class TraceTask extends AsyncTask<String, Void, List<TraceInfo>> {
        private final TraceRoute.TracepathListener listener;

        TraceTask(TraceRoute.TracepathListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<TraceInfo> doInBackground(String... domains) {
            return new TraceRoute(domains[0]).trace();
        }

        @Override
        protected void onPostExecute(List<TraceInfo> result) {
            listener.end(result);
        }
    }
}
