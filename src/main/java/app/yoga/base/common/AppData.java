/*
 * Plain public static fields with no synchronisation, so any class may read or write them at any
 * time; isInternetAvailable depends on context having been set by YogaApplication.onCreate first.
 */
package app.yoga.base.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** What the server sent at login, and the app's connectivity check. */
public class AppData {

    /**
     * Set by YogaApplication to the application context; it is null until then, so
     * isInternetAvailable called earlier throws a NullPointerException.
     */
    public static Context context;
    public static String imeiNo = "";

    public static String faqUrl;
    public static String promoUrl;
    public static String helpLink;
    public static String otherUrl;
    public static String shareMessage;
    public static String ppLink;
    public static int ppShow;
    public static int isPremium;
    public static int campaignVdlkCredits;
    public static int campaignUflwCredits;
    public static int activityVdlkCredits;
    public static int activityUflwCredits;
    public static String localDataGet;
    public static String idRegex;
    public static String imageRegex;
    public static String nickNameRegex;
    public static String vdlkPattern;
    public static String uflwPattern;
    public static int showHomeBanner;
    public static String viewImageLink;
    public static String viewImageUrl;
    public static int showHomeText;
    public static String viewText;

    public static boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means no connection at all, and a network that exists but is not
        // yet connected also counts as unavailable; LoginTest relies on the null case to block the
        // request.
        return network != null && network.isConnected();
    }
}
