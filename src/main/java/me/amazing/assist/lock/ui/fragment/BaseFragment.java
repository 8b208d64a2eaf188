package me.amazing.assist.lock.ui.fragment;

import android.support.v4.app.l;

public class BaseFragment extends l {

    /**
     * Stays false until the first pause.
     */
    boolean paused = false;

    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * True while paused, or when h() is null.
     */
    protected boolean isInvalid() {
        return paused || h() == null;
    }

    // Fragment resumed
    @Override
    public void s() {
        super.s();
        this.paused = false;
    }

    // Fragment paused
    @Override
    public void u() {
        super.u();
        this.paused = true;
    }
}
