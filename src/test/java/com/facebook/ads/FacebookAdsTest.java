/*
 * Drives the banner AdView and the InterstitialAd through their load cycles under Robolectric,
 * recording every listener callback as a word in heard so the exact order of events can be
 * compared. Callbacks arrive through the main looper, so idle() must run before their effects are
 * checked.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner AdView and the InterstitialAd of the Facebook SDK, over the stand-in controller. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the listeners of both tests. JUnit makes a new instance per test, so each test
     * starts with it empty.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void bannerShowsItsAdViewOnLoadAndReloadUntilDestroyed() {
        AdView banner = new AdView(app, "banner-id", AdSize.BANNER_320_50);
        banner.setAdListener(listener());

        // The second loadAd takes the controller's reload path. Each load is heard as loaded, then
        // impression.
        banner.loadAd();
        idle();
        banner.loadAd();
        idle();
        assertEquals("loaded impression loaded impression ", heard.toString());
        // Only one child remains because each new ad view replaces the old one. Its height is 50
        // dp converted to pixels, allowing half a pixel of error.
        assertEquals(1, banner.getChildCount());
        assertEquals(50 * app.getResources().getDisplayMetrics().density, banner.getChildAt(0).getLayoutParams().height, 0.5);

        banner.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialShowsOnceAndLoadsAgainOnlyAfterDismissal() {
        InterstitialAd ad = new InterstitialAd(app, "interstitial-id");
        ad.setAdListener(listener());
        ad.loadAd();
        // isAdLoaded stays false until the loaded callback runs on the looper.
        assertFalse(ad.isAdLoaded());
        idle();
        assertTrue(ad.isAdLoaded());

        assertTrue(ad.show());
        // The first show clears the loaded flag, so the second is refused and reported as
        // failed:2001.
        assertFalse(ad.show());
        // The display flag stays set until dismissal is heard, so loading now throws.
        try {
            ad.loadAd();
            fail("loaded while shown");
        } catch (IllegalStateException expected) {
        }
        // Idling delivers displayed and dismissed. Dismissal clears the display flag, so the next
        // load succeeds.
        idle();
        ad.loadAd();
        idle();
        assertEquals("loaded failed:2001 displayed dismissed loaded ", heard.toString());
        assertTrue(ad.isAdLoaded());
    }

    /**
     * Runs every task queued on the main looper, which is where the ad callbacks are delivered.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InterstitialAdListener listener() {
        return new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                heard.append("loaded ");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                heard.append("failed:").append(error.getErrorCode()).append(' ');
            }

            @Override
            public void onAdClicked(Ad ad) {
                heard.append("clicked ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                heard.append("impression ");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                heard.append("displayed ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                heard.append("dismissed ");
            }
        };
    }
}
