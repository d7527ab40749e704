package com.common.android;

import android.app.Activity;

/**
 * The maker's base activity of a game: the running one is actInstance once its native environment
 * is set up.
 */
public abstract class LaunchActivity extends Activity {
    public static LaunchActivity actInstance;

    public abstract int getAnalyticsCode();

    public abstract int getPlatformCode();

    public abstract boolean getDebugMode();

    public abstract boolean enableEvent();

    protected void setupNativeEnvironment() {
        actInstance = this;
    }
}
