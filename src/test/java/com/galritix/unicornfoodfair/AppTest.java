/*
 * Robolectric tests for the app's start-up. The launcher intent must open AppActivity, which hosts
 * an LQ_glView, registers an action.exit receiver and starts BootActivity once. BootActivity shows
 * the privacy consent dialog and records the answer under LastAppVersion in the default shared
 * preferences. It then asks for runtime permissions and starts PangleSplashActivity. Start-up
 * state shared between tests goes through AppHarness, which a test may start or wait on and which
 * is reset after every test.
 */
package com.galritix.unicornfoodfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ads.AdsManager;
import com.common.ads.AdsType;
import com.common.ads.AppHarness;
import com.common.ads.pangle.PangleSplashActivity;
import com.common.ads.util.AdsSetUp;
import com.common.android.LaunchActivity;
import com.common.lqview.LQ_glView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: the start, the privacy consent and the permissions. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Application Robolectric builds from the manifest; the first test checks that it is an
     * AppApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so whatever AppHarness keeps from one test is cleared before the next
     * one starts.
     */
    @After
    public void reset() throws Exception {
        AppHarness.reset();
    }

    @Test
    public void launcherStartsGameAndBootScreenOnce() throws Exception {
        assertTrue(app instanceof AppApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The config request must have been made before its recorded URL is checked; the URL has
        // to end with the package name as bundleId.
        AppHarness.awaitConfig();
        assertTrue(AppHarness.requested.endsWith("bundleId=com.galritix.unicornfoodfair"));
        // setup() takes the activity through create, start and resume, so everything AppActivity
        // does on start-up has run before the checks below.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        AppActivity main = controller.get();

        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof LQ_glView);
        assertSame(main, AdsSetUp.getInstance().mainActivity);
        assertSame(main, LaunchActivity.actInstance);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("action.exit")));
        // The first resume starts BootActivity; pausing and resuming again must start nothing
        // more, which is the "once" in the test name.
        assertEquals(BootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreeIsStoredAndAskedOncePerVersion() throws Exception {
        // AppActivity is started first and the started-activity queue is cleared, so the later
        // check sees only what BootActivity itself starts.
        AppHarness.start();
        shadowOf(app).clearNextStartedActivities();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The consent text is the two string resources with a fixed literal placed between them.
        assertEquals(app.getString(R.string.tvContent0) + "儿童游戏" + app.getString(R.string.tvContent1),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "11" under LastAppVersion, and BootActivity then goes straight on to its
        // permission request.
        assertEquals("11", PreferenceManager.getDefaultSharedPreferences(app).getString("LastAppVersion", null));
        ShadowActivity.PermissionsRequest request = shadowOf(boot).getLastRequestedPermission();
        // The result array must match the request, which asks for two permissions here; both are
        // answered as granted.
        boot.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Lets the steps that BootActivity delays run before the test checks that it has finished
        // and started the splash.
        AppHarness.idle(1000);
        assertTrue(boot.isFinishing());
        assertEquals(PangleSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // started again, as a recreated AppActivity does: no dialog, but it goes on to the permissions
        BootActivity again = Robolectric.buildActivity(BootActivity.class).setup().get();
        // The latest dialog is still the first one, so the second BootActivity showed no consent
        // dialog with LastAppVersion already stored.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void eachLinkShowsItsOwnText() {
        Robolectric.buildActivity(BootActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView links = dialog.findViewById(R.id.tv_all);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The links line holds exactly two clickable spans, and the first of them covers the
        // privacy-policy title.
        assertEquals(2, spans.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Each span rewrites the title and content of the same dialog instead of opening a new
        // screen.
        spans[0].onClick(links);
        assertEquals(app.getString(R.string.privacy_policy), title.getText().toString());
        assertEquals("儿童游戏" + app.getString(R.string.privacy_content), content.getText().toString());
        spans[1].onClick(links);
        assertEquals(app.getString(R.string.user_agreement), title.getText().toString());
        assertEquals("儿童游戏" + app.getString(R.string.useragreement_content), content.getText().toString());
    }

    @Test
    public void declineStoresNeverUsedAndAsksAppToExit() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // While consent is pending, Back and Home are both consumed: onKeyDown returns true for
        // each.
        assertTrue(boot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(boot.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // Declining stores NEVER_USED, broadcasts action.exit (the action AppActivity registers a
        // receiver for) and finishes BootActivity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("NEVER_USED", PreferenceManager.getDefaultSharedPreferences(app).getString("LastAppVersion", null));
        assertEquals("action.exit", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void deniedPermissionsShowToastAndStillSetUpAds() throws Exception {
        // With "11" already stored, no consent dialog appears (checked below).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LastAppVersion", "11").commit();
        // READ_PHONE_STATE is granted in advance, so the request holds only
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppActivity main = AppHarness.start();
        shadowOf(app).clearNextStartedActivities();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(boot).getLastRequestedPermission();
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        boot.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial shows a toast whose text is the open_settings_title string, and the start-up
        // continues anyway.
        assertEquals(app.getString(R.string.open_settings_title), ShadowToast.getTextOfLatestToast());
        AppHarness.idle(1000);
        // Ads are still set up after the denial: the banner, reward and interstitial units all
        // exist, and the interstitial has loaded.
        for (AdsType type : new AdsType[] {AdsType.BANNER, AdsType.REWARD, AdsType.INTERSTITIAL}) {
            assertNotNull(AppHarness.unit(type));
        }
        assertTrue(AdsManager.getInstance(main).getAds(AdsType.INTERSTITIAL).isLoaded());
        assertTrue(boot.isFinishing());
        assertEquals(PangleSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
