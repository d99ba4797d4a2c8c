/*
 * Tests the store web screen opened over the main screen: its WebView setup, and that leaving by
 * back or by the Close item posts the username to /coins, toasts, updates the open main screen's
 * credits and finishes; an error leaves the credits alone.
 */
package com.melralio.guideyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.yoga.base.common.SessionPrefs;
import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_MainActivity_AA;
import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_StoreWebActivity_AA;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends BackendTestSupport {

    /**
     * Only recorded by Robolectric's WebView, which fetches nothing from it.
     */
    private static final String STORE_URL = "http://localhost:8080/store";

    private Bhagawate_MainActivity_AA main;
    private Bhagawate_StoreWebActivity_AA store;

    @Before
    public void openMainThenStore() {
        // The session comes first: the main screen reads credit 5 at creation, and the refresh
        // sends this username.
        SessionPrefs.editor.putString("username", "alice").putInt("credit", 5).commit();
        // The main screen is created before the store, so creditUpdater points at it when the
        // refresh arrives.
        main = Robolectric.buildActivity(Bhagawate_MainActivity_AA.class).setup().get();
        store = Robolectric.buildActivity(Bhagawate_StoreWebActivity_AA.class,
                Bhagawate_StoreWebActivity_AA.createIntent(RuntimeEnvironment.getApplication(), STORE_URL)).setup().get();
        // Runs work the two screens posted to the main looper during setup.
        ShadowLooper.idleMainLooper();
    }

    private String shownCredits() {
        return ((TextView) main.findViewById(R.id.credits)).getText().toString();
    }

    /**
     * Shared checks for a successful refresh: the request, the toast, the new count on the main
     * screen, the HUD gone and the store finishing.
     */
    private void expectRefreshTo(int credits) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/coins", request.getPath());
        // The exact body shows username is the only field sent.
        assertEquals("username=alice", request.getBody().readUtf8());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Credit Successfully Added if payment successful ", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(credits), shownCredits());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(store.isFinishing());
    }

    @Test
    public void storePageLoadsTheUrlWithItsTitleProgressAndCloseItem() {
        WebView webView = store.findViewById(R.id.store_webview);
        assertEquals(STORE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertEquals("Close when payment success", ((TextView) store.findViewById(R.id.store_web_title)).getText().toString());

        View progress = store.findViewById(R.id.progress_store_webview);
        // Progress below 100 keeps the bar visible; 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        Toolbar toolbar = store.findViewById(R.id.store_web_toolbar);
        assertEquals("Close", toolbar.getMenu().findItem(R.id.store_wb_close).getTitle().toString());
    }

    @Test
    public void backRefreshesTheMainScreensCredits() throws Exception {
        answer("{\"api_code\":\"200\",\"api_data\":{\"tt_credits\":40,\"is_premium\":1}}");
        store.onBackPressed();
        expectRefreshTo(40);
        // The new count is saved as well as shown, through updateCredits' commit.
        assertEquals(40, SessionPrefs.preferences.getInt("credit", 0));
    }

    @Test
    public void closeItemTakesTheSameRefresh() throws Exception {
        answer("{\"api_code\":\"200\",\"api_data\":{\"tt_credits\":12,\"is_premium\":0}}");
        Toolbar toolbar = store.findViewById(R.id.store_web_toolbar);
        // Fires the toolbar item as a click would, showing it takes the same refresh path as back.
        toolbar.getMenu().performIdentifierAction(R.id.store_wb_close, 0);
        expectRefreshTo(12);
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        answer("{\"api_code\":\"404\",\"error\":\"Unknown user\"}");
        store.onBackPressed();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        // On error the main screen keeps the saved 5.
        assertEquals("5", shownCredits());
    }
}
