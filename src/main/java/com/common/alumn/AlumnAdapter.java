package com.common.alumn;

import android.app.Activity;

/**
 * The app's one album adapter, bound to the activity that hosts the game.
 */
public class AlumnAdapter {
    private static AlumnAdapter instance;
    private Activity activity;

    public static AlumnAdapter getInstance() {
        if (instance == null) {
            instance = new AlumnAdapter();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
