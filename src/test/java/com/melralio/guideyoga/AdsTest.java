/*
 * Checks that on both the login and store screens the adView container ends with Facebook, AdMob
 * and StartApp banners in that order, which is the chain that results when each earlier network
 * reports no ad.
 */
package com.melralio.guideyoga;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_StoreWebActivity_AA;
import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_UserLoginActivity_AA;
import com.startapp.android.publish.ads.banner.Banner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void assertFallbackChain(Activity activity) {
        // The Facebook AdView posts its error to the main looper, so the next banner is only added
        // after that looper is idled.
        ShadowLooper.idleMainLooper();
        ViewGroup adView = activity.findViewById(R.id.adView);
        // Exactly three children: a chain that stopped early or added a banner twice fails here.
        assertEquals(3, adView.getChildCount());
        assertEquals(com.facebook.ads.AdView.class, adView.getChildAt(0).getClass());
        assertEquals(com.google.android.gms.ads.AdView.class, adView.getChildAt(1).getClass());
        assertEquals(Banner.class, adView.getChildAt(2).getClass());
    }

    @Test
    public void bothScreensFallBackFromFacebookToAdMobToStartApp() {
        assertFallbackChain(Robolectric.buildActivity(Bhagawate_UserLoginActivity_AA.class).setup().get());
        // The store screen needs the intent from createIntent; about:blank gives it an empty page
        // to load.
        assertFallbackChain(Robolectric.buildActivity(Bhagawate_StoreWebActivity_AA.class,
                Bhagawate_StoreWebActivity_AA.createIntent(RuntimeEnvironment.getApplication(), "about:blank")).setup().get());
    }
}
