/* Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here. */
package com.google.android.gms.ads;

/**
 * Only SMART_BANNER exists here, with no dimensions, unlike the SDK class.
 */
public enum AdSize { SMART_BANNER }
