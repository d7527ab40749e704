package com.common.camera;

import android.app.Activity;

/**
 * The app's one camera adapter, bound to the activity that hosts the game.
 */
public class CameraInterface {
    private static CameraInterface instance;
    private Activity activity;

    public static CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    public void setUp(Activity activity) {
        this.activity = activity;
    }
}
