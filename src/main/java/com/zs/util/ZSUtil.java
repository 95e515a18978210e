/*
 * Posts toasts to the main looper and runs the vibrator for a given number of milliseconds.
 */
package com.zs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

public class ZSUtil {
    /** The game calls from its own thread, so the toast is posted to the main thread. */
    public static void showToast(Context context, String text, int duration) {
        // duration goes straight to Toast, which expects LENGTH_SHORT (0) or LENGTH_LONG (1).
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }

    /**
     * Uses the one-argument vibrate, so only the length is set; the system requires the VIBRATE
     * permission for it.
     */
    public static void vibrator(Context context, long milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
