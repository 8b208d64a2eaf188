/*
 * Hosts the app's main page: onCreate places an AppListFragment with ads enabled, may load an
 * interstitial, may show a rating prompt and starts watching the usage-stats app-op. Each onResume
 * rechecks usage access, showing one blocking dialog while access is missing and dismissing it
 * once access is granted; a dismissal without access finishes the page. When the op turns allowed,
 * the watcher relaunches this activity as a fresh task. onDestroy destroys both shared
 * interstitials and stops the watcher. The settings button opens ConfigActivity and a long press
 * flips logging.
 */
package me.amazing.assist.lock.ui.activity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.abc.common.utils.LogUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.lock.privacy.protect.free.R;
import com.syrario.lib.core.AppUpgrader;

import me.amazing.assist.lock.utils.AdManager;
import me.amazing.assist.lock.utils.AnalyticsTracker;
import me.amazing.assist.lock.utils.AppUtils;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.ui.fragment.AppListFragment;

import xyz.valmeren.ad.NativeAdListener;

public class EntranceActivity extends BaseActivity {

	/**
	 * Set only by readExtras from the launching intent; together with usage access it gates the
	 * interstitial load.
	 */
	private boolean fromVerifyPage = false;

	private void readExtras() {
		fromVerifyPage = getIntent().getBooleanExtra("EXTRA_FROM_VERIFY_PAGE", false);
	}

	private void showAppListFragment() {
		AppListFragment fragment = new AppListFragment();
		fragment.setAdEnabled(true);
		// commitAllowingStateLoss lets the replace go through even after state was saved, at the
		// cost of losing the transaction if the activity is later restored from that state.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, fragment.getTagName()).commitAllowingStateLoss();
	}

	private void loadInterstitialAd() {
		boolean hasLockPermission = !AppUtils.lacksUsageStatsPermission(this);

		LogUtils.debug(getSimpleClassName(), "loadAd()->hasLockPermission:" + hasLockPermission + ",isFromVerifyPage:" + fromVerifyPage);
		// The ad chain runs only when usage access is granted and the page was opened from the
		// verify page; otherwise nothing is loaded.
		if (hasLockPermission && fromVerifyPage) {
			// The listener is attached before the load call below so a failure from that load
			// reaches it; on failure the backup interstitial gets its own listener and is loaded,
			// a single fallback with no further retry.
			AdManager.getInstance().getInterstitialInMain().setAdListener(new NativeAdListener() {
				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailed(int errorCode, String msg, String adPlace) {
					AnalyticsTracker.sendScreen("Interstitial ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + msg + ", AdPlace:" + adPlace);
					// Fall back to the backup interstitial
					AdManager.getInstance().getInterstitialInMainBackup().setAdListener(new NativeAdListener() {
						@Override
						public void onAdLoaded() {

						}

						@Override
						public void onAdFailed(int errorCode, String msg, String adPlace) {
							AnalyticsTracker.sendScreen("Interstitial ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + msg + ", AdPlace:" + adPlace);
						}
					});
					AdManager.getInstance().getInterstitialInMainBackup().load();
				}
			});
			AdManager.getInstance().getInterstitialInMain().load();
		}
	}

	/**
	 * Called from onDestroy; destroys both main interstitials and then detaches their listeners,
	 * whose anonymous classes hold this activity.
	 */
	private void releaseAds() {
		AdManager.getInstance().getInterstitialInMain().destroy();
		AdManager.getInstance().getInterstitialInMainBackup().destroy();

		AdManager.getInstance().getInterstitialInMain().setAdListener(null);
		AdManager.getInstance().getInterstitialInMainBackup().setAdListener(null);

	}

	private void showRateDialog() {
		// The show count is incremented each time the dialog appears; with the check below, a
		// count starting at 0 allows showings at 0, 1 and 2, from the second launch on, until
		// confirm is tapped.
		int launchTime = LockSettings.getLaunchTime(this);
		int showTimes = LockSettings.getRateDialogShowTime(this);
		boolean rateHandled = LockSettings.isRateDialogHandled(this);

		// Show rate dialog after more than 1 launch, at most a few times, until the user went to rate.
		if (launchTime > 1 && showTimes <= 2 && !rateHandled) {
			// Not cancelable, so only the buttons close it; only confirm marks the prompt handled,
			// while refuse just closes it and a later launch may show it again.
			new MaterialDialog.Builder(this)
					.cancelable(false)
					.title(R.string.dialog_title_rate)
					.content(R.string.dialog_msg_rate)
					.positiveText(R.string.pl_confirm)
					.negativeText(R.string.btn_refuse)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							// Builds the store listing address from this app's own package name.
							String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
							AppUtils.openUrl(EntranceActivity.this, url);
							LockSettings.setRateDialogHandled(getApplicationContext(), true);
							AnalyticsTracker.sendEvent("主页", "去评分");
						}
					}).build().show();

			// Counted once per showing, whichever button the user picks.
			LockSettings.incrementRateDialogShowTime(this);
		}
	}

	/**
	 * Non-null while the usage-access dialog is showing; it keeps repeated onResume calls from
	 * stacking a second dialog.
	 */
	private MaterialDialog permissionDialog;

	private void showPermissionDialog() {
		if (permissionDialog == null) {
			MaterialDialog materialDialog = new MaterialDialog.Builder(this)
					.cancelable(false)
					.title(R.string.lock_permission_title)
					.content(R.string.lock_permission_msg)
					.positiveText(R.string.pl_continue)
					.dismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							LogUtils.debug(getSimpleClassName(), "Request Permission Dialog Dismissed");
							// Clearing the field lets the next onResume build a new dialog; if
							// access is still missing when the dialog goes away, the page
							// finishes.
							permissionDialog = null;
							if (AppUtils.lacksUsageStatsPermission(getApplicationContext())) {
								finish();
							}
						}
					}).build();

			// Setting this listener replaces the dialog's own click handling for the positive
			// button, so a tap opens the usage access settings; onResume closes the dialog once
			// access is granted.
			materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.openUsageAccessSettings(EntranceActivity.this);
				}
			});
			materialDialog.show();

			// Stored only after show, so the null check above sees it from then on.
			permissionDialog = materialDialog;
		}
	}

	/** Stopped at destroy, so a page that is gone neither stays pinned nor relaunches. */
	private AppOpsManager.OnOpChangedListener usageStatsWatcher;

	// Restart this page once usage access has been granted
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) private void watchUsageStatsPermission() {
		// Below Lollipop nothing is watched and usageStatsWatcher stays null, leaving onDestroy
		// nothing to stop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			// The listener is stored in usageStatsWatcher in the same expression so onDestroy can
			// unregister it.
			appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(), usageStatsWatcher = new AppOpsManager.OnOpChangedListener() {
				@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
				public void onOpChanged(String op, String packageName) {
					// The callback only names the op, so the current mode is read back for this
					// app's uid; any mode other than allowed, such as a revocation, is ignored.
					int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
					if (mode == AppOpsManager.MODE_ALLOWED) {
						// Unregisters itself first so further op changes do not trigger another
						// relaunch from this instance.
						appOps.stopWatchingMode(this);

						Intent intent = new Intent(EntranceActivity.this, EntranceActivity.class);
						// NEW_TASK with CLEAR_TASK drops every activity in the current task and
						// starts this page as the new root, so onCreate runs again with access in
						// place and without the verify-page extra, which leaves fromVerifyPage
						// false.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	protected String getScreenName() {
		return "主页";
	}

	@OnClick
	public void goToSettingsPage() {
		startActivity(new Intent(this, ConfigActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance);
		// Bound after setContentView so the settings button exists; the binder throws if it is
		// missing.
		ButterKnife.bind(this);

		// readExtras must run before loadInterstitialAd, which reads fromVerifyPage.
		readExtras();
		showAppListFragment();
		loadInterstitialAd();
		showRateDialog();
		watchUsageStatsPermission();
	}

	/**
	 * Writes nothing and does not call super, so no view or fragment state goes into outState.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseAds();
		// Null below Lollipop, where no watcher was started.
		if (usageStatsWatcher != null) {
			((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageStatsWatcher);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the usage access settings screen.
		AppUpgrader.getInstance().checkUpgrade(this);
		// Request Permission
		if (AppUtils.lacksUsageStatsPermission(this)) {
			showPermissionDialog();
		} else {
			// Access is granted: dismissing the open dialog also runs its dismiss listener, which
			// clears the field and, with access present, does not finish the page.
			if (permissionDialog != null) {
				permissionDialog.dismiss();
				permissionDialog = null;
			}
		}
	}

	@OnLongClick
	public boolean toggleLog() {
		// The debug line is written while logging is on: the disable message before switching off,
		// the enable message after switching on, so both transitions get logged.
		boolean originValue = LogUtils.isEnabled();
		if (originValue)
		{
			LogUtils.debug(getSimpleClassName(), "Disabled log");
		}
		LogUtils.setEnabled(!originValue);
		if (!originValue)
		{
			LogUtils.debug(getSimpleClassName(), "Enabled log");
		}
		// Consumes the long press; the binder hands this value back to the view.
		return true;
	}
}
