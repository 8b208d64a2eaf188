/**
 * Stand-in for the Google Analytics uncaught exception reporter (AAR only): sends a fatal
 * exception hit to the tracker, then hands on to the previous handler.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private ExceptionParser exceptionParser;

    /** previous may be null; the default parser is a StandardExceptionParser for context. */
    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
        this.exceptionParser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    /** The previous handler runs even if reporting throws. */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            String description = exceptionParser.getDescription(t != null ? t.getName() : null, e);
            tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
        } finally {
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
