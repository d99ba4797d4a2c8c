/*
 * One static entry point that starts the Google Mobile Ads SDK with the app id held in AdConfig.
 */
package app.yoga.base;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdHelper {

    /** Initialises the AdMob SDK that the banner fallback uses. */
    public static void init(Context context) {
        MobileAds.initialize(context, AdConfig.admobAppId);
    }
}
