package com.dratetor.session;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A serial queue: calls run one after another, in the order they came, on the main thread.
 */
public class Dispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void enqueue(final Call call) {
        handler.post(() -> {
            try {
                call.execute();
            } catch (Throwable e) {
                Log.e("Dispatcher", "call failed", e);
            }
        });
    }
}
