/*
 * Abstract FragmentActivity base that pushes a LifecycleEvent into a BehaviorSubject from each of
 * its six lifecycle callbacks; a BehaviorSubject gives a new subscriber the latest event first and
 * then every later one.
 */
package com.lannolin.rx.components.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lannolin.rx.event.LifecycleEvent;

/**
 * 在各生命周期回调中发布对应的生命周期事件。
 */
public abstract class LifecycleActivity extends FragmentActivity {

    /**
     * 生命周期的回调监听
     */
    private final rx.subjects.BehaviorSubject<LifecycleEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE, START and RESUME are emitted after super, once the framework has finished that
        // step.
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        // DESTROY, PAUSE and STOP are emitted before super, while the activity is still in the
        // state it is leaving.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }
}
