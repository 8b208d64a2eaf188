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

/** The banner view g and the interstitial h of the Facebook SDK, over the stand-in controller. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void bannerShowsItsAdViewOnLoadAndReloadUntilDestroyed() {
        g banner = new g(app, "banner-id", f.a);
        banner.setAdListener(listener());

        banner.a();
        idle();
        banner.a();
        idle();
        assertEquals("loaded impression loaded impression ", heard.toString());
        assertEquals(1, banner.getChildCount());
        assertEquals(50 * app.getResources().getDisplayMetrics().density, banner.getChildAt(0).getLayoutParams().height, 0.5);

        banner.b();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialShowsOnceAndLoadsAgainOnlyAfterDismissal() {
        h ad = new h(app, "interstitial-id");
        ad.a(listener());
        ad.a();
        assertFalse(ad.c());
        idle();
        assertTrue(ad.c());

        assertTrue(ad.d());
        assertFalse(ad.d());
        try {
            ad.a();
            fail("loaded while shown");
        } catch (IllegalStateException expected) {
        }
        idle();
        ad.a();
        idle();
        assertEquals("loaded failed:2001 displayed dismissed loaded ", heard.toString());
        assertTrue(ad.c());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private j listener() {
        return new j() {
            @Override
            public void a(a_2 ad) {
                heard.append("loaded ");
            }

            @Override
            public void a(a_2 ad, c_2 error) {
                heard.append("failed:").append(error.a()).append(' ');
            }

            @Override
            public void b(a_2 ad) {
                heard.append("clicked ");
            }

            @Override
            public void c(a_2 ad) {
                heard.append("impression ");
            }

            @Override
            public void d(a_2 ad) {
                heard.append("displayed ");
            }

            @Override
            public void e(a_2 ad) {
                heard.append("dismissed ");
            }
        };
    }
}
