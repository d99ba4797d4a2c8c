/*
 * Hosts the login and signup fragments in a single frame, shows a banner ad waterfall, and sends
 * the login or signup request through performLogin. A successful reply is saved in two places:
 * user data goes into SessionPrefs, and many server-provided settings go into static AppData
 * fields. The app then either blocks on an upgrade dialog or opens the main activity. deviceId is
 * read from the Android ID in onCreate, so performLogin must run after onCreate, or the ID is sent
 * as "".
 */
package com.melralio.guideyoga.Bhagawate_ActiWay_AA;

import app.yoga.base.AdConfig;
import app.yoga.base.AdHelper;
import app.yoga.base.ProgressHud;
import app.yoga.base.common.AppData;
import app.yoga.base.common.SessionPrefs;
import app.yoga.base.fragment.LoginFragment;
import app.yoga.base.fragment.SignupFragment;
import app.yoga.base.network.ApiClient;
import app.yoga.base.network.RequestParams;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.melralio.guideyoga.Bhagawate_WebService_AA.Bhagawate_WebApiInterface_AA;
import com.melralio.guideyoga.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bhagawate_UserLoginActivity_AA extends AppCompatActivity implements View.OnClickListener {

    /**
     * HUD shown during the login request; unlike the store screen, setCancellable is never called
     * on it here.
     */
    public ProgressHud progressDialog;
    public com.google.android.gms.ads.AdView adMobView;
    public RelativeLayout facebookAdContainer;
    public AdView facebookBannerAd;
    public RelativeLayout fallbackAdContainer;
    /**
     * The Android ID, filled in at the end of onCreate. It is sent as device_id and also stored in
     * SessionPrefs as "uuid".
     */
    public String deviceId = "";

    /**
     * One endpoint serves both login and signup: newUser goes out as the "signup" field and
     * refferusername as "Refralusername". The request carries the trimmed username, but the
     * session stores the untrimmed one.
     */
    public void performLogin(final String username, final String password, String newUser, String refferusername) {

        progressDialog.show();
        // Check Internet Connectivity
        if (AppData.isInternetAvailable()) {
            // Send request
            Bhagawate_WebApiInterface_AA webservice = ApiClient.getRetrofit().create(Bhagawate_WebApiInterface_AA.class);
            RequestParams.put("username", username.trim());
            // Only the username is trimmed; the password is sent exactly as given.
            RequestParams.put("password", password);
            RequestParams.put("Refralusername", refferusername);
            RequestParams.put("IMEINo", AppData.imeiNo);
            RequestParams.put("device_id", deviceId);
            RequestParams.put("signup", newUser);
            Call<ResponseBody> call = webservice.getLoginInfo(RequestParams.build());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Login Success
                            if (jsonObject.optString("api_code").equals("200")) {
                                int userCredit = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                int Diacre = jsonObject.getJSONObject("api_data").getInt("diamond_credits");

                                // Save Session
                                SessionPrefs.editor.putString("username", username);
                                // The password is never stored, and any previously stored one is
                                // removed.
                                SessionPrefs.editor.remove("password");
                                SessionPrefs.editor.putInt("credit", userCredit);
                                SessionPrefs.editor.putInt("diacre", Diacre);
                                SessionPrefs.editor.putString("uuid", deviceId);
                                // commit writes before the remaining fields are parsed, so a later
                                // parse failure still leaves the username, credits and uuid saved
                                // even though navigation never happens.
                                SessionPrefs.editor.commit();
                                // Information Retreived
                                AppData.faqUrl = jsonObject.getJSONObject("api_data").getString("faq_url");
                                AppData.promoUrl = jsonObject.getJSONObject("api_data").getString("promo_url");
                                AppData.helpLink = jsonObject.getJSONObject("api_data").getString("help_link");
                                AppData.otherUrl= jsonObject.getJSONObject("api_data").getString("other_url");
                                // Share Message
                                AppData.shareMessage= jsonObject.getJSONObject("api_data").getString("share_message");
                                AppData.ppLink = jsonObject.getJSONObject("api_data").getString("pp_link");
                                AppData.ppShow = jsonObject.getJSONObject("api_data").getInt("pp_show");
                                AppData.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                // Read from a nested object. For example,
                                // "campaign_credits":{"vdlk":5,"uflw":3} gives campaignVdlkCredits
                                // 5 and, a few lines below, campaignUflwCredits 3.
                                AppData.campaignVdlkCredits = jsonObject.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("vdlk");
                                AppData.localDataGet = jsonObject.getJSONObject("api_data").getString("LocalDataGet");
                                AppData.idRegex = jsonObject.getJSONObject("api_data").getString("IDRegex");
                                AppData.imageRegex = jsonObject.getJSONObject("api_data").getString("ImageRegex");
                                AppData.nickNameRegex = jsonObject.getJSONObject("api_data").getString("NickNameRegex");

                                AppData.campaignUflwCredits = jsonObject.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("uflw");
                                // Activity
                                AppData.activityVdlkCredits = jsonObject.getJSONObject("api_data").getJSONObject("activity_credits").getInt("vdlk");
                                AppData.activityUflwCredits = jsonObject.getJSONObject("api_data").getJSONObject("activity_credits").getInt("uflw");
                                // Two levels deep: api_data.exp.vdlk.pattern, and likewise
                                // exp.uflw.pattern on the next line.
                                AppData.vdlkPattern = jsonObject.getJSONObject("api_data").getJSONObject("exp").getJSONObject("vdlk").getString("pattern");
                                AppData.uflwPattern = jsonObject.getJSONObject("api_data").getJSONObject("exp").getJSONObject("uflw").getString("pattern");


                                AppData.showHomeBanner = jsonObject.getJSONObject("api_data").getInt("show_home_banner");
                                // The banner link and image URL are read, and required, only when
                                // show_home_banner is 1. For any other value the AppData fields
                                // keep whatever they held before.
                                if (AppData.showHomeBanner == 1) {
                                    AppData.viewImageLink = jsonObject.getJSONObject("api_data").getString("view_image_link");
                                    AppData.viewImageUrl = jsonObject.getJSONObject("api_data").getString("view_image_url");
                                }

                                AppData.showHomeText = jsonObject.getJSONObject("api_data").getInt("show_home_text");
                                // view_text is read only when show_home_text is 1, with the same
                                // rule as the banner fields above.
                                if (AppData.showHomeText == 1) {
                                    AppData.viewText = jsonObject.getJSONObject("api_data").getString("view_text");
                                }

                                // Upgrade app first then allow user to login
                                int upgrade = jsonObject.getJSONObject("api_data").getInt("upgrade");
                                String upgradeNotice = jsonObject.getJSONObject("api_data").getString("upgrade_notice");
                                final String upgradeLink = jsonObject.getJSONObject("api_data").getString("upgrade_link");
                                // upgrade 1 blocks login even though the session was already
                                // saved. The dialog cannot be cancelled, and its only button opens
                                // the link in a browser and finishes this activity without
                                // starting the main screen.
                                if (upgrade == 1) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(Bhagawate_UserLoginActivity_AA.this);
                                    // Not cancelable, titled "Notice", with the server's message
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Notice");
                                    dialog.setMessage(upgradeNotice);
                                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Open Link with Browser
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
                                            finish();
                                        }
                                    };
                                    // "OK" button that opens the upgrade link
                                    dialog.setPositiveButton("OK", onClickListener);
                                    AlertDialog alert = dialog.create();
                                    alert.show();
                                }
                                else {
                                    // Any upgrade value other than 1 goes straight to the main
                                    // activity, and finish removes the login screen from the back
                                    // stack.
                                    progressDialog.dismiss();
                                    // Redirect to Main Activity
                                    Intent verifiedIntent = new Intent(Bhagawate_UserLoginActivity_AA.this, Bhagawate_MainActivity_AA.class);
                                    startActivity(verifiedIntent);
                                    finish();
                                }

                            }
                            // Login Failed
                            else {
                                progressDialog.dismiss();
                                // A failure reply must carry "error"; if it does not, getString
                                // throws and the catch shows "Error:" with the exception message
                                // instead.
                                String errorMessage = jsonObject.getString("error");
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e) {
                            // Handle Exception
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                    // Response failed
                    else {
                        // A non-2xx status only dismisses the HUD; the user sees no message and
                        // stays on this screen.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //Send Response Failed
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // No Internet
        else {
            progressDialog.dismiss();
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * replace swaps out whatever fragment currently fills login_signup_frame; commit schedules the
     * change instead of applying it immediately.
     */
    public void showLoginFragment() {
        // Show the SignIn Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.login_signup_frame, new LoginFragment());
        fragmentTransaction.commit();
    }

    public void showSignupFragment() {
        // Show the SignUp Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.login_signup_frame, new SignupFragment());
        fragmentTransaction.commit();
    }

    /**
     * The same three-tier banner waterfall as the store screen: each fallback is added to the same
     * R.id.adView container only when the previous banner reports an error.
     */
    public void setupAds() {
        facebookAdContainer =
                findViewById(R.id.adView);
        // Create an ad view with the ad placement ID.
        facebookBannerAd = new AdView(this.getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout.
        facebookAdContainer.addView(facebookBannerAd);
        // Request an ad.
        facebookBannerAd.loadAd();
        // Set a listener to be notified of ad events
        facebookBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                fallbackAdContainer =
                        findViewById(R.id.adView);
                // fallbackAdContainer resolves to the same container as facebookAdContainer, so
                // the second banner sits alongside the failed first one.
                adMobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adMobView.setAdUnitId(AdConfig.admobBannerId);
                adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                fallbackAdContainer.addView(adMobView);
                // On the registered test device the Google Mobile Ads SDK serves test ads instead
                // of live ones.
                AdRequest adRequest = new AdRequest
                        .Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                    }

                    // Reached only after both earlier banners have failed; the StartApp banner is
                    // centred horizontally in the container.
                    @Override
                    public void onAdFailedToLoad(int errorcode) {
                        // Admob Ad Failed
                        // Load "Start App Ad"
                        RelativeLayout startAppCointainer = findViewById(R.id.adView);
                        Banner startAppBanner = new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams bannerParameters =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        startAppCointainer.addView(startAppBanner, bannerParameters);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                // The listener is attached before loadAd, so a failure from this request reaches
                // the third-tier fallback.
                adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        AdHelper.init(this.getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        // Only go_to_signin and go_to_signup switch fragments; clicks from any other view fall
        // through and do nothing.
        switch(view.getId()) {
            case R.id.go_to_signin:
                showLoginFragment();
                break;

            case R.id.go_to_signup:
                showSignupFragment();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupAds and the fragment transaction, since both look up
        // views in it.
        setContentView(R.layout.bhagawate_user_loginqq);
        setupAds();
        // Initialize Progress Dialog
        this.progressDialog = new ProgressHud(this);
        this.progressDialog.setStyle(ProgressHud.Style.SPIN_INDETERMINATE);
        this.progressDialog.setLabel("Please wait");
        // No cancellable setting is applied here, unlike the store screen's HUD.
        this.progressDialog.setDimAmount(0.5f);
        // Start the SignIn Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The login fragment is placed unconditionally on every create, including recreation after
        // a configuration change.
        fragmentTransaction.replace(R.id.login_signup_frame, new LoginFragment());
        fragmentTransaction.commit();
        // Read last in onCreate; until this line deviceId is still "".
        deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When LoginFragment.shown is false, a second LoginFragment replaces the one committed a
        // few lines above.
        if (!LoginFragment.shown) {
            showLoginFragment();
        }
    }
}
