/*
 * Each helper formats its message with String.format under Locale.US, so numbers look the same
 * whatever the device locale. Every message passes through the formatter, even one with no
 * arguments, so a literal percent sign must be written as %%. The overloads that take a Throwable
 * pass it on, so Log prints its stack trace.
 */
package it.rally.rallyemotion.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logs through android.util.Log with the category as tag.
 */
public class DpsLog {
    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), String.format(Locale.US, format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), String.format(Locale.US, format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), String.format(Locale.US, format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), String.format(Locale.US, format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), String.format(Locale.US, format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }
}
