package android.support.v4.app;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment (obfuscated as l), built on the platform's
 * Fragment. Each framework callback calls super first, then the bridge of the obfuscated name.
 */
public class l extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView; no view by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    /** onViewCreated. */
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    /** onActivityCreated. */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    /** onResume. */
    public void s() {
    }

    @Override
    public void onPause() {
        super.onPause();
        u();
    }

    /** onPause. */
    public void u() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    /** onDestroyView. */
    public void f() {
    }

    /** The host context, null while detached. */
    public Context h() {
        return getContext();
    }

    /** The host activity, null while detached. */
    public m i() {
        return (m) getActivity();
    }

    /** The child fragment manager. */
    public q l() {
        return new q(getChildFragmentManager());
    }

    /** A formatted string resource. */
    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
