/*
 * Static ad ids read elsewhere, such as AdHelper's use of admobAppId; the fields are non-final, so
 * callers may reassign them.
 */
package app.yoga.base;

/** Ad placement ids: placeholders and the ad networks' published test ids, not the product's own. */
public class AdConfig {

    public static String facebookBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
}
