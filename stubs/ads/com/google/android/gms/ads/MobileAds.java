/* Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up without an ad service. */
    public static void initialize(Context context, String applicationId) {
    }
}
