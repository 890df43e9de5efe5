package com.valletra.rentaoventa.utils;

import android.util.Log;

/**
 * Log with an optional String.format tail. A message without arguments is logged as it is, so a
 * '%' in it is harmless; a single Throwable argument is logged with its stack trace.
 */
public class Logger {

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (args.length == 1 && args[0] instanceof Throwable) {
            Log.e(tag, msg, (Throwable) args[0]);
        } else {
            Log.e(tag, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
