/*
 * Shows the pattern lock screen for a locked app, named by an intent extra, with that app's icon
 * and label. A pattern matching the stored one finishes the page; a wrong one switches the view to
 * wrong mode and calls showWrongPattern. An installed theme package can supply colors and images
 * through index.json in its assets, and the theme is reapplied whenever the applied-theme
 * preference changes. The page also loads an interstitial and a native ad, the latter replacing
 * the clock once loaded. Forgot-password opens a question screen and, on success, the pattern
 * editor.
 */
package me.amazing.assist.lock.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okio.BufferedSource;
import okio.Okio;

import com.abc.common.utils.DisplayUtils;
import com.alibaba.fastjson.JSON;
import com.abc.common.utils.LogUtils;
import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.amazing.assist.lock.bean.ThemeConfig;
import me.amazing.assist.lock.utils.AdManager;
import me.amazing.assist.lock.utils.AnalyticsTracker;
import me.amazing.assist.lock.utils.AppUtils;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.ThemePreferences;

import xyz.valmeren.ad.DynamicHeightImageView;
import xyz.valmeren.ad.NativeAdListener;

public class LockPageActivity extends BasePatternActivity {

	@BindView
	LockPatternView mPatternView;

	@BindView
	ImageView title_icon;

	@BindView ViewGroup native_ad_container;

	/**
	 * Package of the guarded app, read from the launching intent; null when the extra is absent,
	 * in which case updateLockInfo skips the icon and label.
	 */
	String lockedPackageName;

	@BindView ImageView app_icon;

	@BindView TextView title_text;

	@BindView View btn_forget_password;

	@BindView ViewGroup root_container;

	@BindView
	View clock;

	@BindView
	View header;

	/**
	 * Returns null instead of throwing when the asset cannot be opened, and also when decodeStream
	 * cannot decode it; try-with-resources closes the stream in both cases.
	 */
	private Bitmap loadBitmap(AssetManager am, String fileName) {
		Bitmap bitmap = null;
		try (InputStream in = am.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void readExtras() {
		lockedPackageName = getIntent().getStringExtra("EXTRA_LOCKED_APP_PACKAGE_NAME");
	}

	private void updateLockInfo() {
		// Update App icon and name
		if (!TextUtils.isEmpty(lockedPackageName)) {
			try {
				// An unknown or uninstalled package throws NameNotFoundException, which is logged
				// and leaves the icons and title as the layout set them.
				ApplicationInfo info = getPackageManager().getApplicationInfo(lockedPackageName, 0);

				// The same drawable goes to both the app icon and the title icon.
				Drawable appIcon = info.loadIcon(getPackageManager());
				app_icon.setImageDrawable(appIcon);
				title_icon.setImageDrawable(appIcon);

				String appName = info.loadLabel(getPackageManager()).toString();
				title_text.setText(appName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (LockSettings.hasSecurityQuestion(this)) {
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
			// the page does not shift.
			btn_forget_password.setVisibility(View.VISIBLE);
		} else {
			btn_forget_password.setVisibility(View.INVISIBLE);
		}
	}

	private void hideHeader() {
		header.setBackgroundColor(Color.TRANSPARENT);
	}

	private void openModifyPattern() {
		startActivity(new Intent(this, ModifyPatternActivity.class));
	}

	/**
	 * Brings up the launcher; onBackPressed uses it so leaving the lock screen lands on the home
	 * screen rather than in the locked app.
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Kept in a field because SharedPreferences holds listeners only weakly, so an inline listener
	 * could be collected; only the applied-theme key triggers applyTheme.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener themeChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (TextUtils.equals(key, ThemePreferences.KEY_APPLIED_THEME_PACKAGE_NAME)) {
				applyTheme();
			}
		}
	};

	private void applyTheme() {
		LogUtils.debug(getSimpleClassName(), "applyTheme");
		// With no applied theme, or with its package not installed, the method only logs and the
		// current look stays.
		String themePackage = ThemePreferences.getAppliedThemePackage(this);
		if (TextUtils.isEmpty(themePackage)) {
			LogUtils.debug(getSimpleClassName(), "Cannot set theme, No applied theme");
		} else if (!AppUtils.isPackageInstalled(this, themePackage)) {
			LogUtils.debug(getSimpleClassName(), "Cannot set theme, Theme apk " + themePackage + " is not installed");
		} else {
			try {
				// createPackageContext throws if the package was removed after the install check;
				// the outer catch logs it.
				Context otherContext = createPackageContext(themePackage, CONTEXT_IGNORE_SECURITY);
				AssetManager am = otherContext.getAssets();

				String content = null;
				try {
					// Reads the whole index.json as UTF-8; a missing file leaves content null, and
					// the empty check below logs and stops.
					BufferedSource source = Okio.buffer(Okio.source(am.open("index.json")));
					content = source.readUtf8();
					source.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (TextUtils.isEmpty(content)) {
					LogUtils.debug(getSimpleClassName(), "Cannot apply theme, cannot read theme config file");
				} else {
					// Color.parseColor throws on an unparsable color and a missing pattern section
					// throws on access; both happen before any view is changed, so the outer catch
					// just logs.
					ThemeConfig themeConfig = JSON.parseObject(content, ThemeConfig.class);
					LogUtils.debug(getSimpleClassName(), themeConfig + "");
					if (themeConfig != null) {

						Bitmap bgBitmap = loadBitmap(am, themeConfig.background);
						int bgColor = Color.parseColor(themeConfig.background_color);
						int trackColor = Color.parseColor(themeConfig.pattern.track_color);
						int trackColorOnError = Color.parseColor(themeConfig.pattern.track_color_on_error);
						String normalCell_image = themeConfig.pattern.cell_normal_image;
						String errorCell_image = themeConfig.pattern.cell_image_on_error;

						// get first image as cell pressed image
						String pressCellImage = null;
						// Only the first cell_pressed entry's image1 is used; an empty list leaves
						// pressCellImage null.
						if (!themeConfig.pattern.cell_pressed.isEmpty()) pressCellImage = themeConfig.pattern.cell_pressed.get(0).image1;

						String circleImage = themeConfig.pattern.cell_normal_circle_image;
						String circleImagePressed = themeConfig.pattern.cell_pressed_circle_image;
						String circleImageOnError = themeConfig.pattern.cell_circle_image_on_error;

						boolean hasNormalCircle = themeConfig.pattern.cell_normal_has_circle;
						boolean hasCirclePressed = themeConfig.pattern.cell_pressed_has_circle;
						boolean hasCircleOnError = themeConfig.pattern.cell_has_circle_on_error;

						// bgBitmap is null when the background asset is missing; the color then stays.
						BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBitmap);
						root_container.setBackgroundColor(bgColor);
						if (bgBitmap != null) root_container.setBackgroundDrawable(drawable);

						// The builder gets the theme's AssetManager along with the image file
						// names from the config, and applyTo pushes every setting into
						// mPatternView in one step.
						LockPatternView.ThemeBuilder patternBuilder = new LockPatternView.ThemeBuilder(am);
						patternBuilder.trackColor(trackColor)
								.trackColorOnError(trackColorOnError)
								.normalCellImage(normalCell_image)
								.errorCellImage(errorCell_image)
								.pressedCellImage(pressCellImage)
								.normalCircleImage(circleImage)
								.pressedCircleImage(circleImagePressed)
								.errorCircleImage(circleImageOnError)
								.normalHasCircle(hasNormalCircle)
								.pressedHasCircle(hasCirclePressed)
								.errorHasCircle(hasCircleOnError)
								.applyTo(mPatternView);

						// Makes the header background transparent so the theme background shows
						// through it.
						hideHeader();

						LogUtils.debug(getSimpleClassName(), "theme applied \n");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.error(getSimpleClassName(), "" + e);
			}
		}

	}

	private void loadAds() {
		// Interstitial failures are only reported to analytics; unlike the main page, no backup is
		// tried.
		AdManager.getInstance().getInterstitialInLockedPage().setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override public void onAdFailed(int errorCode, String msg, String adPlace) {
				AnalyticsTracker.sendScreen("Interstitial ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + msg + ", AdPlace:" + adPlace);
			}
		});
		AdManager.getInstance().getInterstitialInLockedPage().load();

		AdManager.getInstance().getNativeInLockedPage().setAdListener(new NativeAdListener() {
			@Override public void onAdLoaded() {

				// The ad can load after the page is destroyed; then the views are left alone.
				if (!isActivityDestroyed()) {

					// A null ad view leaves the container as it was.
					View adView = AdManager.getInstance().getNativeInLockedPage().getAdView();

					if (adView != null) {
						native_ad_container.setVisibility(View.VISIBLE);
						// Emptying the container first means a repeated load callback replaces the
						// old ad instead of adding a second one.
						native_ad_container.removeAllViews();
						native_ad_container.addView(adView);

						// The clock fades out over 200 ms, and only when that ends does the
						// container scale to 1 with a bounce over 800 ms.
						clock.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
							@Override public void onAnimationEnd(Animator animation) {
								native_ad_container.animate().scaleX(1).scaleY(1).setInterpolator(new BounceInterpolator()).setDuration(800).start();
							}
						}).start();

						final DynamicHeightImageView coverImage = native_ad_container.findViewById(R.id.native_ad_cover);
						if (coverImage != null) {
							// post defers the measurement until after layout, when getHeight
							// returns real sizes instead of 0.
							coverImage.post(new Runnable() {
								@Override public void run() {
									int adContainerHeight = native_ad_container.getHeight();
									int coverHeight = coverImage.getHeight();
									int contentHeight = DisplayUtils.dpToPx(getApplicationContext(), 48); // height of the ad content below the cover, in dp
									LogUtils.debug(getSimpleClassName(), "adContainerHeight:" + adContainerHeight + ", coverHeight:" + coverHeight + ", contentHeight:" + contentHeight);
									// Example: container 600 px, cover 580 px, content 48 dp at
									// density 2, which is 96 px; 580 + 96 = 676 > 600, so the
									// cover's ratio is set to 0 and its height is fixed at 600 -
									// 96 = 504 px.
									if (coverHeight + contentHeight > adContainerHeight) {
										int avaliableHeight = adContainerHeight - contentHeight;
										coverImage.setHeightRatio(0);
										coverImage.getLayoutParams().height = avaliableHeight;
										coverImage.requestLayout();
									}
								}
							});

						}
					}
				}

			}

			@Override public void onAdFailed(int errorCode, String msg, String adPlace) {
				AnalyticsTracker.sendScreen("Native ad load failed. ErrorCode:" + errorCode + ", ErrorMessage:" + msg + ", AdPlace:" + adPlace);
			}
		});
		AdManager.getInstance().getNativeInLockedPage().load();

	}

	/**
	 * Destroys this page's native and interstitial ads and detaches their listeners, which
	 * reference this activity.
	 */
	private void releaseAds() {
		AdManager adManager = AdManager.getInstance();
		adManager.getNativeInLockedPage().destroy();
		adManager.getInterstitialInLockedPage().destroy();

		adManager.getNativeInLockedPage().setAdListener(null);
		adManager.getInterstitialInLockedPage().setAdListener(null);
	}

	@Override
	public void onPatternStart() {
		cancelClear();
		// Each new drawing resets the view to correct mode, undoing the wrong mode left by a
		// failed try.
		mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternCleared() {
		cancelClear();
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// On a match the page just finishes.
		if (LockSettings.isPatternMatch(pattern, this)) {
			finish();
		} else {
			// Wrong mode is set before showWrongPattern; the next onPatternStart switches it back
			// to correct.
			mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			showWrongPattern();
		}
	}

	@Override
	protected String getScreenName() {
		return "锁定";
	}

	@Override
	protected LockPatternView getPatternView() {
		return mPatternView;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 111 is the request code onForgotPassword uses; RESULT_OK from the answer screen opens
		// the pattern editor, and any other result does nothing.
		case 111:
			if (resultCode == RESULT_OK) {
				openModifyPattern();
			}
			break;
		default:
			break;
		}
	}

	@Override public void onBackPressed() {
		// The launcher is started first and the default handling then finishes this page, so back
		// goes to the home screen instead of the app underneath.
		goHome();
		super.onBackPressed();
	}

	/**
	 * Writes nothing and does not call super, so no view or fragment state goes into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_page);
		// Fields are bound before updateLockInfo, loadAds and applyTheme use them.
		ButterKnife.bind(this);

		// readExtras must run before updateLockInfo and the analytics event, which both use
		// lockedPackageName.
		readExtras();
		updateLockInfo();
		loadAds();
		applyTheme();
		// Registered after the first applyTheme, so later changes to the applied theme re-run it
		// while the page is alive; onDestroy unregisters it.
		ThemePreferences.getPrefs(this).registerOnSharedPreferenceChangeListener(themeChangeListener);
		AnalyticsTracker.sendEvent("锁定了应用", "应用", lockedPackageName);
	}

	@Override
	protected void onDestroy() {
		// Ads are released and the theme listener unregistered before super.onDestroy.
		releaseAds();
		ThemePreferences.getPrefs(this).unregisterOnSharedPreferenceChangeListener(themeChangeListener);
		super.onDestroy();
	}

	@OnClick
	protected void onForgotPassword() {
		// Request code 111 is matched in onActivityResult.
		startActivityForResult(new Intent(this, AnswerPasswordQuestionActivity.class), 111);
	}
}
