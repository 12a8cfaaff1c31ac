/*
 * Runs the app outside a device for a person to watch: it starts and installs StandInServer, then
 * follows up to five screens from the launch intent or from the activity named by the screen
 * property. Each screen gets about four seconds of real and looper time to finish, and its visible
 * views are then printed as texts and image sizes. The next screen is whatever the application
 * last started, so the walk stops early when a screen starts nothing.
 */
package com.belrevio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevio.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the stand-in server, then the app as Android would,
 * from the launcher intent (or the screen named by -Dscreen=ClassName), with Robolectric as the
 * host, and prints each screen that shows with its texts. Not a test of jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        StandInServer.install(server);
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen");
        Intent intent = screen == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + ".activity." + screen);
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Up to 80 rounds of a 50 ms real sleep plus 50 ms of looper time let network replies
            // and posted work land, about four seconds in all, and the loop ends early once the
            // screen finishes.
            for (int t = 0; t < 80 && !activity.isFinishing(); t++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView(), "   ");
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // Of a layered image, only the top layer's size is printed.
            if (d instanceof LayerDrawable) d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
            System.out.println(indent + "[image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are printed at the same indent, so the output is a flat list in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
