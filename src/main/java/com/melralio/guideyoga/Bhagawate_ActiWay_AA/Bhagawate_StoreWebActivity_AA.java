/*
 * Shows a store page in a WebView, loaded from the URL passed in the "url" extra, under a toolbar
 * title telling the user to close it once payment succeeds, with a banner ad area in the layout.
 * Leaving the screen, by the back key or the toolbar close item, always goes through refreshCoins.
 * It asks the server for the user's current credits, pushes them to the main screen's credit
 * updater and AppData.isPremium, and then finishes the activity. The ad area tries three banner
 * sources in turn, each added only after the previous one reports an error. onCreate must have
 * built the progress HUD before refreshCoins can run.
 */
package com.melralio.guideyoga.Bhagawate_ActiWay_AA;

import app.yoga.base.AdConfig;
import app.yoga.base.AdHelper;
import app.yoga.base.ProgressHud;
import app.yoga.base.common.AppData;
import app.yoga.base.common.SessionPrefs;
import app.yoga.base.network.ApiClient;
import app.yoga.base.network.RequestParams;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class Bhagawate_StoreWebActivity_AA extends AppCompatActivity {


    /**
     * HUD shown while the credit refresh is in flight; it is created in onCreate, so refreshCoins
     * depends on onCreate having run first.
     */
    public ProgressHud progressDialog;
    public RelativeLayout facebookAdContainer;
    public AdView facebookBannerAd;
    public com.google.android.gms.ads.AdView adMobView;
    public RelativeLayout fallbackAdContainer;
    /**
     * Text put in the toolbar title once in onCreate.
     */
    public String paymentSuccessMessage = "Close when payment success";

    public WebView webView;

    public TextView titleView;

    /**
     * Builds the Intent that opens this screen; the URL travels under the "url" key, which
     * onCreate reads back, so the two keys must stay identical.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, Bhagawate_StoreWebActivity_AA.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Fills the layout's R.id.adView container with a banner waterfall: the com.facebook.ads
     * banner first, then a Google Mobile Ads smart banner if it errors, then a StartApp banner if
     * that one fails. Each fallback is added next to the earlier view rather than replacing it.
     * This must run after setContentView, since it looks up R.id.adView.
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
        facebookBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                fallbackAdContainer =
                        findViewById(R.id.adView);
                // fallbackAdContainer is the same R.id.adView looked up above, so the second
                // banner goes into the same container as the failed first one.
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

                    // Third tier, reached only after both earlier banners have failed;
                    // WRAP_CONTENT with CENTER_HORIZONTAL centres this banner in the container.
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

    /**
     * Fetches the signed-in user's credits and premium flag, and always closes the activity
     * afterwards. finish runs on success, API error, parse error, non-2xx status, network failure
     * and no connection alike. The username comes from SessionPrefs with "" as its default, so a
     * missing session still sends a request, with an empty username.
     */
    public void refreshCoins() {

        progressDialog.show();
        // Check Internet Connectivity
        if (AppData.isInternetAvailable()) {
            // Send request
            Bhagawate_WebApiInterface_AA webservice = ApiClient.getRetrofit().create(Bhagawate_WebApiInterface_AA.class);
            // RequestParams is a static builder shared with other screens; what is put here is
            // sent by the build call on the next line.
            RequestParams.put("username", SessionPrefs.getString("username", ""));
            Call<ResponseBody> call = webservice.getCurrentUserCoins(RequestParams.build());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // An HTTP success can still carry an application error, so the body's
                            // api_code decides. For example,
                            // {"api_code":"200","api_data":{"tt_credits":40,"is_premium":1}} sets
                            // the main screen's credits to 40 and isPremium to 1; any other code
                            // shows the body's "error" text.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Receive Response
                            if (jsonObject.optString("api_code").equals("200")) {
                                progressDialog.dismiss();
                                int userCredit = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                AppData.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                // Writes through a static field of the main activity. If that
                                // field is null, the resulting exception is caught below and shown
                                // as an "Error:" toast, and the activity still closes.
                                Bhagawate_MainActivity_AA.creditUpdater.updateCredits(userCredit);
                                // The message is hedged because the server's credit count is shown
                                // whether or not a payment went through in the page.
                                Toast.makeText(getApplicationContext(), "Credit Successfully Added if payment successful ", Toast.LENGTH_LONG).show();
                            }
                            else {
                                progressDialog.dismiss();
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
                    // Runs after every HTTP response, successful or not. A non-2xx status gets no
                    // message, only the dismiss and the close.
                    progressDialog.dismiss();
                    finish();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //Send Response Failed
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
        // No Internet
        else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Back never leaves the screen directly: refreshCoins finishes the activity once its request
     * settles or the connectivity check fails.
     */
    @Override
    public void onBackPressed() {
        refreshCoins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupAds and the view lookups below.
        setContentView(R.layout.bhagawate_web_acivityqq);
        setupAds();
        Toolbar toolbar = (Toolbar) findViewById(R.id.store_web_toolbar);
        setSupportActionBar(toolbar);

        webView = (WebView) findViewById(R.id.store_webview);
        titleView = (TextView) findViewById(R.id.store_web_title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_store_webview);

        // Get the URL and build webview
        Intent intent = getIntent();
        // This is null when the activity was started without createIntent's "url" extra.
        final String url = intent.getStringExtra("url");
        // Initialize Progress Dialog
        this.progressDialog = new ProgressHud(this);
        this.progressDialog.setStyle(ProgressHud.Style.SPIN_INDETERMINATE);
        this.progressDialog.setLabel("Please wait");
        this.progressDialog.setDimAmount(0.5f);
        // Made non-cancellable so the HUD cannot be dismissed by hand while the credit request is
        // pending; only refreshCoins' own branches dismiss it.
        this.progressDialog.setCancellable(false);

        titleView.setText(paymentSuccessMessage);

        if (webView != null) {

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @TargetApi(android.os.Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    int x = rerr.getErrorCode();
                    String y = rerr.getDescription().toString();

                    String z = req.getUrl().toString();

                }

                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                }
            });

            // With caching disabled, each load fetches the page from the network rather than from
            // a stored copy.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheEnabled(false);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress runs from 0 to 100. The bar hides at exactly 100 and shows again
                    // for any lower value, so each new page load inside the WebView brings it
                    // back.
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate MenuItems for Toolbar
        this.getMenuInflater().inflate(R.menu.bhagawate_wb_menuqq, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The close item takes the same refresh-and-finish path as the back key; the super call
        // still runs after it.
        if (menuItem.getItemId() == R.id.store_wb_close) {
            refreshCoins();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
