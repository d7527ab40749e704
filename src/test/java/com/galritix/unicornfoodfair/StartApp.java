/*
 * Runs the app's start-up under Robolectric as a console walkthrough rather than a check. It opens
 * the launcher activity, and after each screen it follows the next started activity that names a
 * component, until no such activity is left. On each screen it prints the visible texts, answers
 * any showing dialog (agree by default, decline with -Dchoice=decline), grants every permission
 * requested and lets the main looper run. The loop shares only Robolectric's global state: the
 * started-activity queue, the latest dialog and the latest toast.
 */
package com.galritix.unicornfoodfair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ads.util.AdsSetUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * README's start command: does Android's part for the app under Robolectric (the manifest's
 * Application, its launcher activity, then each activity started in turn), answers the privacy
 * dialog as -Dchoice says (agree or decline), grants the permissions asked for, and prints what
 * each screen shows. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Any value other than "decline", including a misspelling, takes the agree branch.
        final String choice = System.getProperty("choice", "agree");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Waits at most 100 × 50 ms = 5 s for AdsSetUp to receive its application, then goes on
        // whether or not it has.
        for (int i = 0; i < 100 && AdsSetUp.getInstance().getApplication() == null; i++) {
            Thread.sleep(50); // the config download runs on its own thread
        }
        // Ends once no further activity with a component has been started.
        while (intent != null) {
            // Class.forName loads the activity class named by the intent; asSubclass throws if
            // that class is not an Activity.
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // idle(0) runs the tasks already due on the main looper without moving the clock.
            idle(0);
            System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts(activity.getWindow().getDecorView()));
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                System.out.println("   dialog: " + texts(dialog));
                if (choice.equals("decline")) {
                    // Declining leads to the exit path, so the report is hooked to JVM shutdown;
                    // that way it still prints if the exit ends the process before the loop goes
                    // on.
                    final Activity main = com.common.android.LaunchActivity.actInstance;
                    Runtime.getRuntime().addShutdownHook(new Thread() {
                        @Override
                        public void run() {
                            System.out.println("   action.exit: AppActivity finishing=" + main.isFinishing() + ", process ended by System.exit(0)");
                        }
                    });
                    dialog.findViewById(R.id.tv_cancel).performClick();
                } else {
                    dialog.findViewById(R.id.tv_agree).performClick();
                }
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("   permissions asked and granted: " + String.join(", ", request.requestedPermissions));
                // The permissions are granted in the shadow application too, so later permission
                // checks agree with the result passed in.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and zero is PERMISSION_GRANTED; two permissions
                // give {0, 0}.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Moves the clock on 20 s so that delayed steps, such as BootActivity finishing and
            // starting the next screen, have run before the state is printed.
            idle(20);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("   " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " closed" : " stays"));
            do { // the permission request's own intent goes to the system, not to this app
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
    }

    /**
     * idleFor advances the main looper's clock and runs each task that falls due; idle() then runs
     * anything those tasks posted for now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth-first. A TextView or any subclass gives its text in brackets, any
     * other leaf gives its class name, and a group adds only its children. A LinearLayout holding
     * a TextView "A" and an ImageView yields "[A] ImageView ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder(view instanceof ViewGroup ? "" : view.getClass().getSimpleName() + " ");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
