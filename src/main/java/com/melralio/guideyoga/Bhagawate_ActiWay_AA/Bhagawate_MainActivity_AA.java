/*
 * Shows the saved credit count at creation and registers itself in creditUpdater so other screens
 * can push new counts through updateCredits, which saves and then displays them.
 */
package com.melralio.guideyoga.Bhagawate_ActiWay_AA;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.yoga.base.common.SessionPrefs;

import com.melralio.guideyoga.R;

/** The screen a login opens: the user's credits. */
public class Bhagawate_MainActivity_AA extends AppCompatActivity {

    /**
     * Holds the most recently created instance; this class never clears it.
     */
    public static Bhagawate_MainActivity_AA creditUpdater;

    private TextView creditsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhagawate_main_activityqq);
        creditsView = findViewById(R.id.credits);
        creditsView.setText(String.valueOf(SessionPrefs.preferences.getInt("credit", 0)));
        creditUpdater = this;
    }

    public void updateCredits(int credits) {
        // commit writes synchronously before the view changes, so the stored and shown counts
        // agree; StoreTest checks both.
        SessionPrefs.editor.putInt("credit", credits).commit();
        creditsView.setText(String.valueOf(credits));
    }
}
