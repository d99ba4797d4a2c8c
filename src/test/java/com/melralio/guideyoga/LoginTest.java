/*
 * Drives the launcher login screen end to end under Robolectric against MockWebServer: each test
 * queues a JSON reply, types into the fragment fields and clicks, then reads the recorded form
 * body and waits with idleUntil for the main-thread callback. Together the tests fix the request
 * fields (trimmed username, password, signup flag, device_id from ANDROID_ID, Refralusername), the
 * saved session, the error toasts, the no-network shortcut and the upgrade dialog.
 */
package com.melralio.guideyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.yoga.base.common.SessionPrefs;
import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_MainActivity_AA;
import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_UserLoginActivity_AA;
import okhttp3.mockwebserver.RecordedRequest;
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
public class LoginTest extends BackendTestSupport {

    /**
     * Builds a successful login reply in which only tt_credits and upgrade vary; with upgrade 1
     * the screen shows upgrade_notice and OK opens upgrade_link instead of the main screen.
     */
    static String loginAnswer(int credits, int upgrade) {
        return "{\"api_code\":\"200\",\"api_data\":{\"tt_credits\":" + credits + ",\"diamond_credits\":2,"
                + "\"faq_url\":\"f\",\"promo_url\":\"p\",\"help_link\":\"h\",\"other_url\":\"o\",\"share_message\":\"s\","
                + "\"pp_link\":\"l\",\"pp_show\":1,\"is_premium\":0,\"campaign_credits\":{\"vdlk\":1,\"uflw\":2},"
                + "\"LocalDataGet\":\"\",\"IDRegex\":\"\",\"ImageRegex\":\"\",\"NickNameRegex\":\"\","
                + "\"activity_credits\":{\"vdlk\":3,\"uflw\":4},\"exp\":{\"vdlk\":{\"pattern\":\"a\"},\"uflw\":{\"pattern\":\"b\"}},"
                + "\"show_home_banner\":0,\"show_home_text\":0,\"upgrade\":" + upgrade + ","
                + "\"upgrade_notice\":\"Please update\",\"upgrade_link\":\"http://example.test/app\"}}";
    }

    private Bhagawate_UserLoginActivity_AA launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The request's device_id comes from this ANDROID_ID, as the first test's form check
        // shows.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also proves the manifest makes the login activity the app's launcher entry.
        assertEquals(Bhagawate_UserLoginActivity_AA.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(Bhagawate_UserLoginActivity_AA.class, start).setup().get();
    }

    private static void fill(Bhagawate_UserLoginActivity_AA activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * setup() has already attached the login fragment, so its fields exist; the request then goes
     * out on OkHttp's thread, so callers must wait for the reply.
     */
    private Bhagawate_UserLoginActivity_AA logIn(String username, String password) {
        Bhagawate_UserLoginActivity_AA activity = launch();
        fill(activity, R.id.login_username, username);
        fill(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static String toastText() {
        // Null until some toast is shown, which the waits below rely on.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInSavesTheSessionAndOpensTheMainScreen() throws Exception {
        answer(loginAnswer(25, 0));
        // Spaces around the name show the request trims it to username=alice while the session
        // keeps it as typed.
        Bhagawate_UserLoginActivity_AA activity = logIn(" alice ", "secret");
        // The HUD is showing right after the click, before any reply is handled.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());

        String form = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // Field order follows the HashMap in RequestParams, so username may sit mid-body before an
        // ampersand or come last.
        assertTrue(form, form.contains("username=alice&") || form.endsWith("username=alice"));
        assertTrue(form, form.contains("password=secret") && form.contains("signup=0") && form.contains("device_id=device-1"));
        // The activity finishes at the end of handling the reply, so this waits for the whole
        // callback.
        idleUntil(activity::isFinishing);

        assertFalse(hud.isShowing());
        assertEquals(" alice ", SessionPrefs.getString("username", null));
        assertEquals(25, SessionPrefs.preferences.getInt("credit", 0));
        // The password is never stored in the session.
        assertFalse(SessionPrefs.preferences.contains("password"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Bhagawate_MainActivity_AA.class.getName(), next.getComponent().getClassName());
        // Building the main screen from the started intent checks that it shows the saved credit,
        // 25.
        Bhagawate_MainActivity_AA main = Robolectric.buildActivity(Bhagawate_MainActivity_AA.class, next).setup().get();
        assertEquals("25", ((TextView) main.findViewById(R.id.credits)).getText().toString());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // A non-200 api_code shows the error field as a toast and keeps the user on the login
        // screen.
        answer("{\"api_code\":\"401\",\"error\":\"Wrong password\"}");
        Bhagawate_UserLoginActivity_AA activity = logIn("alice", "bad");
        idleUntil(() -> toastText() != null);
        assertEquals("Wrong password", toastText());
        assertFalse(activity.isFinishing());
        // The HUD is dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noConnectionShowsTheMessageAndSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network isInternetAvailable returns false, so the click toasts at once
        // with no idling and no request reaches the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        logIn("alice", "secret");
        assertEquals("Please check your internet connection", toastText());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failedCallShowsNetworkFailure() throws Exception {
        // Shutting the server first makes the call fail before any reply, which the activity
        // reports as Network Failure.
        server.shutdown();
        logIn("alice", "secret");
        idleUntil(() -> toastText() != null);
        assertEquals("Network Failure", toastText());
    }

    @Test
    public void signUpSendsTheReferrerAndGoToSigninSwapsBack() throws Exception {
        answer(loginAnswer(10, 0));
        Bhagawate_UserLoginActivity_AA activity = launch();
        // Swaps to sign-up, back to sign-in, then to sign-up again, waiting each time because
        // fragment transactions run on the main looper.
        activity.findViewById(R.id.go_to_signup).performClick();
        idleUntil(() -> activity.findViewById(R.id.go_to_signin) != null);
        activity.findViewById(R.id.go_to_signin).performClick();
        // signup_button vanishing proves the sign-up fragment was replaced, not just covered.
        idleUntil(() -> activity.findViewById(R.id.signup_button) == null);
        activity.findViewById(R.id.go_to_signup).performClick();
        idleUntil(() -> activity.findViewById(R.id.signup_button) != null);
        fill(activity, R.id.signup_username, "carol");
        fill(activity, R.id.signup_password, "pw");
        fill(activity, R.id.signup_referral, "alice");
        activity.findViewById(R.id.signup_button).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String form = request.getBody().readUtf8();
        assertEquals("/login", request.getPath());
        // Sign-up uses the same /login path; the referrer goes in the field spelt Refralusername.
        assertTrue(form, form.contains("signup=1") && form.contains("Refralusername=alice") && form.contains("username=carol"));
        idleUntil(activity::isFinishing);
    }

    @Test
    public void upgradeAnswerShowsANoticeWhoseOkOpensTheLink() throws Exception {
        answer(loginAnswer(25, 1));
        Bhagawate_UserLoginActivity_AA activity = logIn("alice", "secret");
        // Waits until the latest dialog is the AlertDialog rather than the ProgressDialog HUD.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice cannot be cancelled, so OK is the only way out.
        assertFalse(shadowOf(notice).isCancelable());
        assertEquals("Notice", ((TextView) notice.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please update", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());

        // OK opens upgrade_link with a VIEW intent and finishes the login activity.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.test/app", browser.getDataString());
        assertTrue(activity.isFinishing());
    }
}
