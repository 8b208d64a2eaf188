/**
 * Stand-in for an obfuscated logger library's settings (com.c.a): a(tag) starts the settings;
 * a() hides thread info and a(int) sets the method count. Nothing else reads them.
 */
package com.c.a;

public class b_2 {

    private final String tag;
    private boolean showThreadInfo = true;
    private int methodCount = 2;

    private b_2(String tag) {
        this.tag = tag;
    }

    public static b_2 a(String tag) {
        return new b_2(tag);
    }

    /** Hides thread info. */
    public b_2 a() {
        showThreadInfo = false;
        return this;
    }

    /** Sets the method count. */
    public b_2 a(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }
}
