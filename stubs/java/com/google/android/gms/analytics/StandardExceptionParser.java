/**
 * Stand-in for the Google Analytics standard exception parser (AAR only): describes the root
 * cause at its first stack frame from an included package (the app's own package and the given
 * ones), or at its first frame if none matches.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StandardExceptionParser implements ExceptionParser {

    private final List<String> includedPackages = new ArrayList<>();

    /** additionalPackages may be null. */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        if (context != null) {
            includedPackages.add(context.getPackageName());
        }
        if (additionalPackages != null) {
            includedPackages.addAll(additionalPackages);
        }
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        StackTraceElement element = trace.length > 0 ? trace[0] : null;
        for (StackTraceElement e : trace) {
            if (isIncluded(e.getClassName())) {
                element = e;
                break;
            }
        }
        return getDescription(cause, element, threadName);
    }

    /** E.g. "IllegalStateException: boom (@Foo.bar(Foo.java:12)) {main}". */
    protected String getDescription(Throwable t, StackTraceElement element, String threadName) {
        StringBuilder sb = new StringBuilder(t.getClass().getSimpleName());
        if (t.getMessage() != null) {
            sb.append(": ").append(t.getMessage());
        }
        if (element != null) {
            sb.append(" (@").append(element).append(')');
        }
        if (threadName != null) {
            sb.append(" {").append(threadName).append('}');
        }
        return sb.toString();
    }

    private boolean isIncluded(String className) {
        for (String pkg : includedPackages) {
            if (pkg != null && className.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }
}
