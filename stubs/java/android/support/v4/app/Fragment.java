package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, built on the platform's Fragment: the callbacks
 * (onCreateView, onViewCreated, onActivityCreated, onResume, onPause, onDestroyView) and getContext,
 * getActivity, getChildFragmentManager and getString are the platform's own.
 */
public class Fragment extends android.app.Fragment {
}
