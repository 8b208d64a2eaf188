/*
 * Fragment base that tracks whether it sits between onPause and onResume, so subclasses can use
 * isInvalid to skip UI work while paused or detached.
 */
package me.amazing.assist.lock.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    boolean paused = false;

    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * True while paused, or when getContext() is null.
     */
    protected boolean isInvalid() {
        return paused || getContext() == null;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }
}
