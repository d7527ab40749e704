/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not to be had here and is not
 * rebuilt): it shows the view that onCreateView() returns and loads no native library.
 */
package org.cocos2dx.lib;

import android.os.Bundle;

import com.common.android.LaunchActivity;

public abstract class Cocos2dxActivity extends LaunchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
