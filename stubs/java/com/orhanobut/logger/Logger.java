/** Stand-in for the Logger library (AAR only): init(tag) starts its settings. */
package com.orhanobut.logger;

public final class Logger {

    private Logger() {
    }

    public static Settings init(String tag) {
        return new Settings(tag);
    }
}
