/*
 * Shows the apps in a list, each with a switch, loads them in the background through a loader, and
 * reports which packages are checked. When the activity is created it shows a spinner, starts
 * loading ads and starts the loader; the loader's result replaces the adapter's rows and hides the
 * spinner. When ads are on, the list gets a header that holds an ad, each switch change or row tap
 * saves the lock state at once, and the loader is built with the ad flag negated. setAdEnabled has
 * to be called before the view is created, because setupList reads the flag.
 */
package me.amazing.assist.lock.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abc.common.log.Logger;
import com.app.lock.privacy.protect.free.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.amazing.assist.lock.bean.AppItem;
import me.amazing.assist.lock.utils.AdManager;
import me.amazing.assist.lock.utils.AnalyticsTracker;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.ToastUtils;
import me.amazing.assist.lock.loader.AppListLoader;
import me.amazing.assist.lock.service.WatchService;
import me.amazing.assist.lock.ui.adapter.ListApplicationAdapter;
import xyz.valmeren.ad.NativeAdListener;

public class AppListFragment extends BaseFragment {

	private ListApplicationAdapter adapter;

	@BindView(R.id.list_view)
	ListView list_view;
	@BindView(R.id.loading_progress)
	View loading_progress;
	private ViewGroup headerContainer;

	private boolean adEnabled = false;
	/**
	 * Holds the latest ad view loaded from the main slot or the backup slot. attachAdView moves it
	 * into the header.
	 */
	private View adView;

	private LoaderManager.LoaderCallbacks<List<AppItem>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<AppItem>>() {

		@Override
		public Loader<List<AppItem>> onCreateLoader(int id, Bundle args) {
			// The loader is only built on the first initLoader call with id 0. A loader that is
			// kept and reused keeps the flag it was built with.
			return new AppListLoader(getActivity(), !adEnabled);
		}

		@Override
		public void onLoaderReset(Loader<List<AppItem>> loader) {

		}

		@Override
		public void onLoadFinished(Loader<List<AppItem>> loader, List<AppItem> data) {
			// The delivered list replaces the rows shown. An empty result still hides the spinner.
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			adapter.addItems(data);
			hideLoading();
		}

	};

	/**
	 * Saves the lock state for the package, shows a locked or unlocked toast naming the app, asks
	 * the watch service to refresh, and sends an analytics event keyed by the package name.
	 */
	private void applyLockState(AppItem item, boolean checked) {
		String packageName = item.getApplicationInfo().packageName;
		LockSettings.setAppLocked(getActivity(), packageName, checked);
		ToastUtils.showToast(checked ? getString(R.string.xx_locked, item.getLabel()) : getString(R.string.xx_unlocked, item.getLabel()));
		WatchService.requestRefresh(getActivity());
		AnalyticsTracker.sendEvent("想锁定应用", "应用", packageName);
	}

	private void addHeader() {
		// The header is inflated with the list as parent so it gets layout params, but it is not
		// attached to the list. It is then added as the list's header so an ad can fill it later.
		headerContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.header_empty, list_view, false);
		list_view.addHeaderView(headerContainer);
		// If an ad has already loaded, it is placed now. Otherwise attachAdView returns and the
		// ad's load callback places it later.
		attachAdView();
	}

	private void setupList() {
		// The header is added before setAdapter, which older ListView versions require.
		if (adEnabled)
			addHeader();
		adapter = new ListApplicationAdapter();
		adapter.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The tag holds the adapter position, which already leaves the header out.
				int adapterPosition = (Integer) buttonView.getTag(R.id.position);
				AppItem item = (AppItem) buttonView.getTag(R.id.data);
				// The item's flag is updated from the switch, so the list that getSelectedPackages
				// scans matches what is shown.
				item.setChecked(isChecked);

				if (adEnabled) {
					applyLockState(item, isChecked);
				}
				Logger.log(getTagName(), "adapterPos:" + adapterPosition + "\napp name:" + item.getLabel() + "\nchecked:" + isChecked);
			}
		});
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the headers. With one ad header, a tap at 4 is adapter item
				// 3, and a tap at 0 hits the header and is ignored.
				int headerCount = list_view.getHeaderViewsCount();
				if (position < headerCount) {
					return;
				}
				int adapterPosition = position - headerCount;
				AppItem item = adapter.getAppItem(adapterPosition);
				// The stored flag is flipped first, and then the row's switch is set to match,
				// because toggleChecked does not redraw the row.
				boolean checked = adapter.toggleChecked(adapterPosition);

				((ListApplicationAdapter.ViewHolder) view.getTag()).checkbox.setChecked(checked);

				if (adEnabled) {
					applyLockState(item, checked);
				}

				Logger.log(getTagName(), "adapterPos:" + adapterPosition + "\napp name:" + item.getLabel() + "\nchecked:" + checked);
			}
		});
	}

	private void showLoading() {
		// The list and the spinner are never visible together, and hideLoading reverses this.
		list_view.setVisibility(View.GONE);
		loading_progress.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		list_view.setVisibility(View.VISIBLE);
		loading_progress.setVisibility(View.GONE);
	}

	private void destroyAds() {
		// Both ad slots are destroyed and their listeners removed on every pause.
		AdManager.getInstance().getNativeInMainAppList().destroy();
		AdManager.getInstance().getNativeInMainAppListBackup().destroy();
		AdManager.getInstance().getNativeInMainAppList().setAdListener(null);
		AdManager.getInstance().getNativeInMainAppListBackup().setAdListener(null);
	}

	private View getAdView() {
		return adView;
	}

	void loadAds() {
		if (!adEnabled)
			return;
		// The listener is set before load is called so that no callback is missed.
		AdManager.getInstance().getNativeInMainAppList().setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded() {
				adView = AdManager.getInstance().getNativeInMainAppList().getAdView();
				// The callback may arrive after the view is gone, so isInvalid guards the attach.
				// adView is stored either way.
				if (!isInvalid()) attachAdView();
			}

			@Override
			public void onAdFailed(int errorCode, String errorMessage, String adPlace) {
				// A failure in the main slot is reported, and then the backup slot gets its own
				// listener and loads. A failure in the backup slot is only reported.
				AnalyticsTracker.sendScreen("Native ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + errorMessage + ", AdPlace:" + adPlace);

				// Fall back to the backup ad slot
				AdManager.getInstance().getNativeInMainAppListBackup().setAdListener(new NativeAdListener() {
					@Override
					public void onAdLoaded() {
						adView = AdManager.getInstance().getNativeInMainAppListBackup().getAdView();
						if (!isInvalid()) attachAdView();
					}

					@Override
					public void onAdFailed(int errorCode, String errorMessage, String adPlace) {
						AnalyticsTracker.sendScreen("Native ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + errorMessage + ", AdPlace:" + adPlace);
					}
				});
				AdManager.getInstance().getNativeInMainAppListBackup().load();
			}
		});
		AdManager.getInstance().getNativeInMainAppList().load();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_application_list, container, false);
	}

	/**
	 * Scans the adapter's current items and collects the package of each checked one. Duplicate
	 * packages collapse into one entry, and an empty list gives an empty set. The view must
	 * already be created, since the adapter is made in setupList.
	 */
	public Set<String> getSelectedPackages() {
		List<AppItem> list = adapter.getItems();
		Set<String> set = new HashSet<>();
		for (AppItem item : list) {
			if (item.isChecked()) {
				set.add(item.getApplicationInfo().packageName);
			}
		}
		return set;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		// The views are bound before setupList uses list_view.
		setupList();
	}

	public void setAdEnabled(boolean enabled) {
		this.adEnabled = enabled;
	}

	void attachAdView() {
		// This returns until both the header and the ad exist, so whichever of addHeader or the ad
		// load finishes second does the attach.
		if (headerContainer == null || getAdView() == null) return;
		View view = getAdView();
		if (view != null) {
			// A view can have only one parent, so the ad is detached from any earlier header
			// first. removeAllViews then clears any older ad before the new one is added.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		headerContainer.removeAllViews();
		headerContainer.addView(getAdView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The spinner stays until onLoadFinished hides it.
		showLoading();
		loadAds();
		((FragmentActivity) getActivity()).getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	@Override
	public void onPause() {
		super.onPause();
		destroyAds();
	}

}
