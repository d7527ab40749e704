/*
 * Runs the Pangle banner, interstitial, rewarded and splash units through AdsManager with config
 * from the bundled asset, recording listener events as strings in ev and finding ad views by their
 * close tag. @Before starts the app and takes the manager; @After clears all singletons. Rec
 * records fail, opened and closed; Rew adds each reward as name, amount and dialog flag joined
 * into one string.
 */
package com.common.ads.pangle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.common.ads.*;
import com.galritix.unicornfoodfair.AppActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

/** Pangle banner, interstitial, rewarded and splash (JOBS 6-9, 11) as the app joins them, config from assets. */
@RunWith(RobolectricTestRunner.class)
public class PangleAdsTest {
    AppActivity main;
    AdsManager m;
    /**
     * Events in arrival order; tests compare its toString, such as [opened, closed].
     */
    final List<String> ev = new ArrayList<>();

    class Rec implements AdsListener {
        public void onLoadedSuccess(AILINAds a) {}
        public void onLoadedFail(AILINAds a) { ev.add("fail"); }
        public void onAdsOpened(AILINAds a) { ev.add("opened"); }
        public void onAdsClicked(AILINAds a) {}
        public void onAdsClosed(AILINAds a) { ev.add("closed"); }
        public void onOtherEvent(AILINAds a, String t, Object... p) {}
    }

    /**
     * A reward of name Reward, amount 1 and flag false is recorded as Reward1false.
     */
    class Rew extends Rec implements RewaredAdsAdapter.RewaredAdsListener {
        public void onRewarded(String name, int n, boolean dialog) { ev.add(name + n + dialog); }
    }

    @BeforeClass public static void noServer() { AppHarness.response = null; }

    @Before public void start() throws Exception {
        main = AppHarness.start();
        m = AdsManager.getInstance(main);
    }

    @After public void reset() throws Exception { AppHarness.reset(); }

    /**
     * Makes only the adapter for t and sets its listener before any preload, so load events are
     * caught.
     */
    AdsAdapter setUp(AdsType t, AdsListener l) {
        m.setUpWithJni(t.value);
        m.getAds(t).setListener(l);
        return m.getAds(t);
    }

    /**
     * Searches the activity's whole window, so it finds the close control of a full-screen ad as
     * well as of a banner; null means no ad is up.
     */
    View closeMark() { return main.getWindow().getDecorView().findViewWithTag(AdPlaceholder.CLOSE); }

    /**
     * The banner unit's ad view is the panel added to the activity's content view.
     */
    ViewGroup panel() { return (ViewGroup) ((BannerAds) AppHarness.unit(AdsType.BANNER)).getAdView(); }

    static int gravity(View v) { return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity; }

    @Test public void bannerShowsInPanelMovesHidesAndIsRemoved() {
        BannerAdsAdapter a = (BannerAdsAdapter) setUp(AdsType.BANNER, new Rec());
        m.preLoadAds(AdsType.BANNER);
        AppHarness.idle(0);
        assertTrue(a.show());
        ViewGroup panel = panel();
        assertSame(main.findViewById(android.R.id.content), panel.getParent());
        assertEquals(Gravity.BOTTOM, gravity(panel));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.getChildAt(0).findViewWithTag(AdPlaceholder.CLOSE));
        // The assert below expects this value to move the panel to the top.
        a.setLayout(161);
        assertEquals(Gravity.TOP, gravity(panel));
        a.setVisible(false);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        ev.clear();
        // remove reports closed and detaches the panel from the content view.
        a.remove();
        assertEquals("[closed]", ev.toString());
        assertNull(panel.getParent());
    }

    @Test public void bannerShownWhenLoadEndsThenUserClosesOrDislikes() {
        BannerAdsAdapter a = (BannerAdsAdapter) setUp(AdsType.BANNER, new Rec());
        m.preLoadAds(AdsType.BANNER);
        // show before the load has ended answers false and the panel stays empty, yet the ad
        // appears once the load ends on idle.
        assertFalse(a.show());
        ViewGroup panel = panel();
        assertEquals(0, panel.getChildCount());
        AppHarness.idle(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View close = panel.findViewWithTag(AdPlaceholder.CLOSE);
        ev.clear();
        close.performClick(); // dislike dialog: cancel
        // Cancelling the dialog reports closed but leaves the ad in the panel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle(0);
        assertEquals("[closed]", ev.toString());
        assertEquals(1, panel.getChildCount());
        close.performClick(); // dislike dialog: pick a reason
        // Picking a reason takes the ad view out of the panel.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, panel.getChildCount());
    }

    @Test public void interstitialLoadsOnDemandWaitsForOtherFullScreenAdAndReloadsAfterClose() {
        AdsAdapter a = setUp(AdsType.INTERSTITIAL, new Rec());
        // With nothing loaded, show answers false but starts a load that ends on the next idle.
        assertFalse(a.show());
        AppHarness.idle(0);
        assertTrue(a.isLoaded());
        FullScreenAds.setFullScreenAdsShowing(true); // another full-screen ad is up
        // While the shared flag is set, show answers true yet puts nothing up, as the null close
        // mark shows.
        assertTrue(a.show());
        assertNull(closeMark());
        FullScreenAds.setFullScreenAdsShowing(false);
        assertTrue(a.show());
        // Showing sets the shared flag; closing clears it again.
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        closeMark().performClick();
        assertEquals("[opened, closed]", ev.toString());
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
        // After a close the unit is empty until its reload runs on idle.
        assertFalse(a.isLoaded());
        AppHarness.idle(0);
        assertTrue(a.isLoaded());
    }

    @Test public void rewardedReportsWatchedSkippedOrClosedAndReloads() {
        AdsAdapter a = setUp(AdsType.REWARD, new Rew());
        m.preLoadAds(AdsType.REWARD);
        AppHarness.idle(0);
        assertTrue(a.show());
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        // Waiting the full video length makes the close count as watched, giving Reward1false.
        AppHarness.idle(AdPlaceholder.VIDEO_MS);
        closeMark().performClick();
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
        // The reload is due 300 ms after the close: at 299 ms the unit is still empty, at 300 ms
        // it is loaded.
        AppHarness.idle(299);
        assertFalse(a.isLoaded());
        AppHarness.idle(1);
        assertTrue(a.isLoaded());
        a.show();
        // Closing before the video ends gives Reward-1true.
        closeMark().performClick(); // early
        // Rec is not a reward listener, so the third close records only opened and closed.
        a.setListener(new Rec());
        AppHarness.idle(300);
        a.show();
        closeMark().performClick();
        assertEquals("[opened, Reward1false, opened, Reward-1true, opened, closed]", ev.toString());
    }

    @Test public void unitsLetGoOfTheirDestroyedActivityWhileRewardedLoadsArePending() throws Exception {
        AdsAdapter a = setUp(AdsType.REWARD, new Rew());
        // Banner and interstitial units join the rewarded one, giving four registered lifecycle
        // callbacks with the rewarded unit's fallback.
        m.setUpWithJni(AdsType.BANNER.value | AdsType.INTERSTITIAL.value);
        m.preLoadAds(AdsType.REWARD);
        AppHarness.idle(0);
        a.show();
        closeMark().performClick(); // its reload is due 300 ms later
        a.setAutoShow(true);
        a.preload(); // and a load is on its way
        assertEquals(4, AppHarness.registeredUnits().size()); // with the rewarded unit's fallback
        AppHarness.main.pause().stop().destroy();
        // Once the activity is destroyed and the pending reload has run, no unit may still be
        // registered on the Application.
        AppHarness.idle(300);
        assertEquals("[]", AppHarness.registeredUnits().toString());
    }

    @Test public void rewardedFallsBackToFullScreenVideoOnError40019() throws Exception {
        AdsAdapter a = setUp(AdsType.REWARD, new Rew());
        Field f = PangleRewaredAds.class.getDeclaredField("rewardVideoAdListener"); // the stand-in can't answer 40019
        f.setAccessible(true);
        ((TTAdNative.RewardVideoAdListener) f.get(AppHarness.unit(AdsType.REWARD))).onError(40019, "no ad");
        AppHarness.idle(0);
        assertTrue(a.show());
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        closeMark().performClick();
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
        // The error is reported as fail, then the full-screen video shows and a watched reward
        // follows.
        assertEquals("[fail, opened, Reward1false]", ev.toString());
    }

    @Test public void splashOpensOnceWithUnitIdShowsAdAndClosesOnTimeOver() {
        Application app = main.getApplication();
        m.setUpWithJni(AdsType.SPLASH.value);
        shadowOf(app).clearNextStartedActivities(); // BootActivity, started by AppActivity
        // show answers true at once; the splash activity is started within the 800 ms run below.
        assertTrue(m.getAds(AdsType.SPLASH).show());
        AppHarness.idle(800);
        Intent i = shadowOf(app).getNextStartedActivity();
        // Only one start may come, so no second splash activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PangleSplashActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("887000104", i.getStringExtra("SPLASH_ID")); // assets/appinfo.json
        ActivityController<PangleSplashActivity> c = Robolectric.buildActivity(PangleSplashActivity.class, i).setup();
        AppHarness.idle(0);
        ViewGroup box = c.get().findViewById(com.common.ads.R.id.splash_container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertNotNull(box.findViewWithTag(AdPlaceholder.CLOSE));
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        assertFalse(c.get().isFinishing());
        // The ad's 5000 ms time-over finishes the activity.
        AppHarness.idle(5000);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // Destroying the splash activity clears the shared full-screen flag.
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
    }

    @Test public void splashEndedWhilePausedClosesOnResume() {
        Intent i = new Intent().putExtra("SPLASH_ID", "887000104");
        ActivityController<PangleSplashActivity> c = Robolectric.buildActivity(PangleSplashActivity.class, i).setup();
        c.pause();
        // A time-over while paused does not finish the activity; it waits for resume.
        AppHarness.idle(6000); // the ad's time-over comes while the user is away
        assertFalse(c.get().isFinishing());
        c.resume();
        assertTrue(c.get().isFinishing());
    }

    @Test public void splashWithoutIdClosesAfter5sAndSwallowsBackAndHome() {
        // t0 is taken before setup because setup moves the clock on; the splash must stay open
        // 4999 ms after t0 and finish at 5000 ms.
        long t0 = SystemClock.uptimeMillis(); // setup() itself runs the clock on a frame
        PangleSplashActivity s = Robolectric.buildActivity(PangleSplashActivity.class).setup().get();
        for (int k : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            // onKeyDown answers true for back and home, so both keys are consumed.
            assertTrue(s.onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k)));
        }
        AppHarness.idle(t0 + 4999 - SystemClock.uptimeMillis());
        assertFalse(s.isFinishing());
        AppHarness.idle(1);
        assertTrue(s.isFinishing());
    }
}
