/*
 * Runs before any activity: stores the application context for AppData's connectivity check and
 * opens SessionPrefs, which later code reads.
 */
package app.yoga.base;

import android.app.Application;

import app.yoga.base.common.AppData;
import app.yoga.base.common.SessionPrefs;

public class YogaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppData.context = getApplicationContext();
        SessionPrefs.init(this);
    }
}
