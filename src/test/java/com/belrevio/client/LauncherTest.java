/*
 * Checks the launch countdown: AdvertAc is built and resumed, three seconds of main-looper time
 * are run, and after that it must have started Activity_start and be finishing.
 */
package com.belrevio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrevio.client.activity.Activity_start;
import com.belrevio.client.activity.AdvertAc;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherCountsDownToTheSplash() {
        AdvertAc advert = Robolectric.buildActivity(AdvertAc.class).setup().get();
        // The countdown runs on the main looper's clock, so idling it for three seconds fires it
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(advert).getNextStartedActivity();
        assertEquals(Activity_start.class.getName(), next.getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }
}
