/*
 * Shows a toast from any thread by running it directly on the main thread or posting it there.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /** Shows the message (long when {@code isLong}) on the UI thread; an empty message shows nothing. */
    public static void showMessage(final Context context, final String message, final boolean isLong) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Off the main thread the toast is posted to the main looper, so it appears only after
        // this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
