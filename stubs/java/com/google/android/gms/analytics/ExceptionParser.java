/** Stand-in for the Google Analytics exception parser interface (AAR only). */
package com.google.android.gms.analytics;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable t);
}
