/*
 * Sends every message to android.util.Log under one fixed tag, folding a caller's tag into the
 * message as a bracketed prefix. The long-named methods delegate to or mirror the short d and i
 * forms at the same levels, with log writing at info level and warn at warning level. describe and
 * stackTraceOf turn a throwable into text for messages.
 */
package com.braleno.sdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's log, on android.util.Log under one tag; a caller's own tag prefixes the message.
 */
public final class Logger {

    private static final String TAG = "BraleNo";

    private Logger() {
    }

    private static String format(String tag, String message) {
        // A null tag leaves the message alone, and String.valueOf prints a null message as "null";
        // tag "Ads" with message "ok" gives "[Ads] ok".
        return tag == null ? String.valueOf(message) : "[" + tag + "] " + message;
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(TAG, format(tag, message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(TAG, format(tag, message));
    }

    public static void info(String message) {
        i(message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, format(tag, message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(TAG, format(tag, message));
    }

    public static void error(String tag, String message, Throwable t) {
        // Without a message the throwable's description stands in, e.g. "IOException: timeout";
        // the throwable is also passed so its stack trace is logged.
        Log.e(TAG, format(tag, message == null ? describe(t) : message), t);
    }

    /**
     * The class and message of a throwable, and of its cause.
     */
    public static String describe(Throwable t) {
        if (t == null) return "null";
        String text = t.getClass().getSimpleName() + ": " + t.getMessage();
        // Skips a cause that is the throwable itself, which would otherwise recurse without end.
        if (t.getCause() != null && t.getCause() != t) {
            text += " (caused by " + describe(t.getCause()) + ")";
        }
        return text;
    }

    public static String stackTraceOf(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
