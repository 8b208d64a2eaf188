/**
 * Stand-in for the Logger library's settings (AAR only): hideThreadInfo and methodCount. Nothing
 * else reads them.
 */
package com.orhanobut.logger;

public final class Settings {

    private final String tag;
    private boolean showThreadInfo = true;
    private int methodCount = 2;

    Settings(String tag) {
        this.tag = tag;
    }

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public Settings methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }
}
