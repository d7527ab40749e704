/*
 * Hosts the Cocos2d-x game. On creation it hands itself to the ads, album and camera helpers and
 * registers a receiver for the "action.exit" broadcast. On its first resume it starts BootActivity
 * on top of itself. The boot screen can send that broadcast to end the app: the receiver then
 * finishes this activity and exits the process, and onDestroy unregisters the receiver.
 */
package com.galritix.unicornfoodfair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.common.ads.util.AdsSetUp;
import com.common.alumn.AlumnAdapter;
import com.common.camera.CameraInterface;
import com.common.lqview.LQ_glView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    private static final String EXITACTION = "action.exit";
    private ExitReceiver exitReceiver = null;
    boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AdsSetUp.getInstance().setMainActivity(this);
        // The receiver is registered here, before BootActivity exists, so a broadcast from the
        // boot screen reaches this activity.
        if (exitReceiver == null) {
            exitReceiver = new ExitReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(EXITACTION);
            registerReceiver(exitReceiver, filter);
        }
        setupNativeEnvironment();
        AlumnAdapter.getInstance().init(this);
        CameraInterface.getInstance().setUp(this);
    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new LQ_glView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(8,8,8,8,16,8);
        // A transparent pixel format plus the on-top z-order set below lets areas the GL scene
        // leaves clear show what lies beneath the surface.
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        glSurfaceView.setZOrderOnTop(true);
        glSurfaceView.setZOrderMediaOverlay(true);
        return glSurfaceView;
    }
    @Override
    public int getAnalyticsCode() {
        return 0;
    }
    @Override
    public int getPlatformCode() {
        return 40;
    }

    //设置调试模式
    @Override
    public boolean getDebugMode() {
        return true;
    }
    @Override
    public boolean enableEvent() {
        // Events are on only when debug mode is off; getDebugMode returns true, so here they stay
        // off.
        return !getDebugMode();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    @Override
    protected  void onResume(){
        super.onResume();
        // The boot screen opens on the first resume only, not each time the game returns to the
        // foreground.
        if(isFirst) {
            isFirst = false;
            Intent intent = new Intent(this, BootActivity.class);
            startActivity(intent);
        }


    }
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppActivity.this.finish();
            // After finish, System.exit(0) ends the whole process, native engine included.
            System.exit(0);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver); // 注销广播接收器
            exitReceiver = null;
        }
    }
}
