/*
 * Hosts the app list as a child fragment, and when next is pressed it hands the checked packages
 * to a listener. A new list fragment is created each time the view is created, replacing whatever
 * is in the container. goToNext refuses an empty selection with a toast; otherwise it passes the
 * set on, and nothing happens if no listener is set.
 */
package me.amazing.assist.lock.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.lock.privacy.protect.free.R;

import java.util.Set;

import me.amazing.assist.lock.utils.ToastUtils;

public class ChooseToBeProtectedAppsFragment extends BaseFragment {

	AppListFragment appListFragment;

	Unbinder unbinder;

	OnAppsSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select_apps_to_protect, container, false);
	}

	void showAppList() {
		appListFragment = new AppListFragment();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, appListFragment, appListFragment.getTagName())
				.commit();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The unbinder is kept so that onDestroyView can release the click binding.
		unbinder = ButterKnife.bind(this, view);
		showAppList();
	}

	public void setListener(OnAppsSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick(R.id.btn_next)
	void goToNext() {
		// Uses the list fragment made in showAppList. That child's view must already be created,
		// since getSelectedPackages reads its adapter.
		Set<String> set = appListFragment.getSelectedPackages();
		if (set.isEmpty()) {
			ToastUtils.showToast(R.string.toast_must_selected_at_least_one_app);
			return;
		}
		if (listener != null) {
			listener.onAppsSelected(set);
		}
	}

	public interface OnAppsSelectedListener {
		void onAppsSelected(Set<String> selectedPackages);
	}

}
