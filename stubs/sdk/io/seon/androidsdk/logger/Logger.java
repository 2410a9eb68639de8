/*
 * Stand-in for the SEON SDK's logger (io.seon.androidsdk.logger), which no package registry serves:
 * writes to the Android log under the class's simple name.
 */
package io.seon.androidsdk.logger;

import android.util.Log;

public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger withClass(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void log(String message, int priority) {
        Log.println(priority, tag, message);
    }

    public void withCause(Throwable cause, int priority) {
        Log.println(priority, tag, Log.getStackTraceString(cause));
    }
}
