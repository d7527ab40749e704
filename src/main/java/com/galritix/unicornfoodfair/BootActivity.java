/*
 * Runs once in front of the game to gate startup on a privacy choice and on runtime permissions,
 * then sets up ads and shows the splash ad. On its first resume it compares the installed version
 * code with the one saved under "LastAppVersion". A mismatch shows the consent dialog; a match
 * skips to the permission step. Agreeing saves the version and goes on, while declining resets the
 * saved value and broadcasts "action.exit" so AppActivity ends the process. gotoSplash acts only
 * after both finishGetChoice and finishGetPermission have set their flags, and at most once.
 */
package com.galritix.unicornfoodfair;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ads.AdsAdapter;
import com.common.ads.AdsManager;
import com.common.ads.AdsType;
import com.common.ads.FullScreenAds;
import com.common.android.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

public class BootActivity extends AppCompatActivity {
    /**
     * Per instance, so the version check runs once for each boot screen, a recreated one too, and
     * not again when the screen resumes.
     */
    boolean isFirst = true;
    /**
     * When true, the next resume clears it and runs finishGetPermission.
     */
    boolean isGotoSetting = false;
    /**
     * Set by finishGetChoice; gotoSplash needs it and hasPermission both true.
     */
    boolean choicePrivacy = false;
    boolean hasPermission = false;



    /**
     * Filled from the application label in onResume and put into the dialog texts; stays empty if
     * that lookup throws.
     */
    String appName = "";
    /**
     * Version code as text, compared with and stored as LastAppVersion; keeps "1.0" if the package
     * lookup throws.
     */
    String appVersion = "1.0";
    /**
     * Guards gotoSplash so finish and the splash ad happen at most once.
     */
    boolean hasGotoSplash = false;
    /**
     * Assigned on the first resume, before the dialog whose buttons write to it can appear.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst = false;
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            // "NEVER_USED" is the default on first install and the value written back on decline.
            // It never equals a numeric version string, so either case brings the dialog up.
            String lastAppVersion = pref.getString("LastAppVersion", "NEVER_USED");


            int labelRes = 0;
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                labelRes = pi.applicationInfo.labelRes;
                appName = getResources().getString(labelRes);
                // From API 28 the long version code is read by reflection on getLongVersionCode
                // and cut to int; older levels use the int versionCode field. Example: a long code
                // of 11 becomes "11".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersion = Integer.toString(((Long) PackageInfo.class.getDeclaredMethod("getLongVersionCode").invoke(pi)).intValue());
                }else{
                    appVersion = Integer.toString(pi.versionCode);
                }

            } catch (Exception e) {
                // Any failure, such as a missing label or a reflection error, keeps the defaults
                // above and the flow carries on.
                e.printStackTrace();
            }

            // Example: saved "11" and installed "11" skip the dialog; after an update to "12" it
            // shows again.
            if (!appVersion.equals(lastAppVersion)) {
                startPrivacyDialog();
            } else {
                finishGetChoice();
            }

        }
        if (isGotoSetting) {
            isGotoSetting = false;
            finishGetPermission();
        }
    }


    /**
     * Marks the permission step done even after a denial, since both result branches call it. It
     * registers banner, reward, interstitial and splash ads with the native bridge by OR-ing their
     * flags, preloads the first three, then tries gotoSplash.
     */
    private  void finishGetPermission() {
        hasPermission = true;
        // The ad manager is obtained with LaunchActivity.actInstance, not this short-lived screen.
        AdsManager.getInstance(LaunchActivity.actInstance).setUpWithJni(
                AdsType.BANNER.value | AdsType.REWARD.value | AdsType.INTERSTITIAL.value | AdsType.SPLASH.value);
        AdsManager.getInstance(LaunchActivity.actInstance).preLoadAds(AdsType.BANNER);
        AdsManager.getInstance(LaunchActivity.actInstance).preLoadAds(AdsType.REWARD);
        AdsManager.getInstance(LaunchActivity.actInstance).preLoadAds(AdsType.INTERSTITIAL);
        gotoSplash();
    }
    private void finishGetChoice(){

        // Privacy step done; below API 23 runtime permission requests do not apply, so it goes
        // straight to ad setup.
        choicePrivacy = true;

    /*动态权限申请*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
        else {
            finishGetPermission();
        }

    }

    private  void cancelGetChoice() {
        // AppActivity's ExitReceiver listens for this action and ends the process; finish closes
        // this screen too.
        sendBroadcast(new Intent("action.exit"));
        finish();
    }


    private void gotoSplash() {
        // finish runs before the splash ad is shown; if no splash ad is available, the game simply
        // stays visible.
        if (hasPermission && choicePrivacy) {
            if (!hasGotoSplash) {
                hasGotoSplash = true;
                finish();
                AdsAdapter splashAd = AdsManager.getInstance(LaunchActivity.actInstance)
                        .getAds(AdsType.SPLASH);
                if (splashAd != null) {
                    splashAd.show();
                }
            }

        }
    }
    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted: phone state and external storage. With
        // none missing it continues at once. Otherwise the system result arrives in
        // onRequestPermissionsResult under code 3333, which must match there.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            finishGetPermission();
        }
        else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 发起权限申请：第二个参数是权限申请的唯一识别码
            requestPermissions(requestPermissions, 3333);
        }
    }
    /**
     * Example: results {GRANTED, DENIED} return false at the second entry; an empty array returns
     * true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both outcomes go on to finishGetPermission; a denial only adds a toast first.
        if (requestCode == 3333) {
            if (hasAllPermissionsGranted(grantResults)) {
                finishGetPermission();
            } else {
         /* 提示用户前往设置界面，手动开启权限 */
                Toast.makeText(this, R.string.open_settings_title, Toast.LENGTH_LONG).show();
                finishGetPermission();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back cannot dismiss the boot screen before a choice
        // is made.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The full-screen-ads-showing state is true while this screen exists; onDestroy sets it
        // back to false.
        FullScreenAds.setFullScreenAdsShowing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenAds.setFullScreenAdsShowing(false);
    }
    private void startPrivacyDialog(){
        // Builds the consent dialog on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                final AlertDialog alertDialog = new AlertDialog.Builder(BootActivity.this).create();

                // show runs before the window content is swapped for the custom layout.
                // setCancelable(false) leaves the two buttons as the only way to close the dialog.
                alertDialog.show();
                alertDialog.setCancelable(false);


                Window window = alertDialog.getWindow();
                if (window != null) {


                    window.setContentView(R.layout.dialog_initmate);
                    window.setGravity(Gravity.CENTER);


                    final TextView titleView = window.findViewById(R.id.tv_title);
                    final TextView tvContent = window.findViewById(R.id.tv_content);
                    TextView mSelectCancel = window.findViewById(R.id.tv_cancel);
                    TextView mSelectOk = window.findViewById(R.id.tv_agree);
                    String textdesc = getString(R.string.tvContent0) + appName + getString(R.string.tvContent1);
                    tvContent.setText(textdesc);

                    TextView textView = window.findViewById(R.id.tv_all);

                    String text = textView.getText().toString();
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append(text);
                    // The first 《…》 pair in the tv_all text becomes the privacy link, and end + 1
                    // takes in the closing bracket. Example: brackets at 4 and 9 cover indices 4
                    // to 9.
                    int start = text.indexOf("《");
                    int end = text.indexOf("》");
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {

                            // Tapping swaps the dialog's title and content in place to the privacy
                            // text rather than opening a page.
                            String privacyurl = getString(R.string.privacy_content);
                            tvContent.setText(appName +  privacyurl);
                            titleView.setText(R.string.privacy_policy);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // Links are drawn in tpsl2Blue without an underline.
                            ds.setColor(BootActivity.this.getResources().getColor(R.color.tpsl2Blue));
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(clickableSpan, start, end + 1, 0);


                    // The last pair marks the user agreement link; if the text has a single pair,
                    // both links cover the same text.
                    start = text.lastIndexOf("《");
                    end = text.lastIndexOf("》");

                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {

                            String protocolurl = getString(R.string.useragreement_content);
                            tvContent.setText( appName + protocolurl);
                            titleView.setText(R.string.user_agreement);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(BootActivity.this.getResources().getColor(R.color.tpsl2Blue));
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(clickableSpan1, start,end+1, 0);

                    // LinkMovementMethod is what lets the clickable spans receive taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView. setText(spannable, TextView.BufferType.SPANNABLE);
                    //关闭
                    mSelectCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Declining resets the stored version so the dialog returns on the
                            // next launch, then cancelGetChoice exits the app.
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("LastAppVersion", "NEVER_USED");
                            editor.apply();

                            alertDialog.cancel();
                            cancelGetChoice();
                        }
                    });

                    mSelectOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Agreeing stores the installed version so this version skips the
                            // dialog from now on, then the permission step follows.
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("LastAppVersion", appVersion);
                            editor.apply();

                            alertDialog.cancel();
                            finishGetChoice();

                        }
                    });
                }
            }
        });
    }
}
