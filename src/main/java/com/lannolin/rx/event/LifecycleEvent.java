/*
 * Constants follow the order in which an activity's lifecycle callbacks run.
 */
package com.lannolin.rx.event;

/**
 * 生命周期事件，由 LifecycleActivity 在对应回调中发布。
 */
public enum LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
