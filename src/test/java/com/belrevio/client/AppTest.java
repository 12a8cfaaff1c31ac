/*
 * Base for the Robolectric tests: each test gets a newly started StandInServer, installed before
 * any screen is built and stopped afterwards. The helpers then drive screens the way a user would.
 * open builds an activity and runs setup on it, and follow checks that the last started intent
 * names the wanted class before opening it. click and type act on views by id, and text reads
 * labels. await keeps idling the main looper until a condition holds, which every network-bound
 * step relies on. loginAsDemo writes the login preferences directly so a test can skip the login
 * screen.
 */
package com.belrevio.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrevio.client.utils.MD5Utils;
import com.belrevio.standin.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each test gets a fresh stand-in server (state seeded from stubs/standin-data.json). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123";
    protected StandInServer server;

    @Before
    public void startServer() {
        // A new server for every test, so orders, passwords and codes changed by one test do not
        // reach the next.
        server = StandInServer.start();
        StandInServer.install(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier done) {
        // The ten-second deadline uses wall-clock time, not the looper's clock, because the
        // awaited answers come from real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever the network threads have posted to the main thread before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep gives background threads time to post. An interrupt fails the
                // test instead of being swallowed.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the session the way LoginActivity does after a successful login. */
    protected static void loginAsDemo() {
        String md5 = MD5Utils.MD532(PASSWORD);
        // The token is the MD5 of the salts, phone and password MD5 joined in this order.
        // EntryJobsTest expects the same value after a link login.
        String token = MD5Utils.MD532("SALT_PART_1" + PHONE + "SALT_PART_2" + md5 + "SALT_PART_3");
        // commit writes synchronously, so the keys are stored before the next activity reads them.
        // syntoken and webtoken are left empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("mPhone", PHONE).putString("token", token)
                .putString("account", PHONE).putString("syntoken", "").putString("webtoken", "").commit();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Only intents that name a component are checked, so a null or implicit intent goes
        // straight to building.
        if (intent != null && intent.getComponent() != null) assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the activity started last, which must be cls. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String s) {
        EditText e = a.findViewById(id);
        // Clearing the old error means any error seen after the next click comes from that click.
        e.setError(null);
        e.setText(s);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast, then clears it. */
    protected static void expectToast(String s) {
        await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        // The reset stops a later expectToast from matching this same toast again.
        ShadowToast.reset();
    }

    /** The next activity the given one started, or null. */
    protected static Intent next(Activity activity) {
        // Each call takes the intent off the shadow's queue, so a second call returns the
        // following start, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
