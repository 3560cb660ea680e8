/*
 * Checks that the service MainActivity starts reacts to power broadcasts by starting nothing on a
 * disconnect and by opening MainActivity in a new task on a connect. The service is built from the
 * exact intent the activity started, so it gets the same extras and component as on a phone.
 */
package com.brinenex.supercharger.superfastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargerServiceTest {
    @Test
    public void connectingPowerOpensTheScreen() {
        // The service as MainActivity starts it.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(ChargerService.class, started).create();
        Application application = RuntimeEnvironment.getApplication();

        application.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Broadcasts are queued on the main looper and reach the service's receiver only when it
        // idles, so without this the assertion would run before the receiver does.
        shadowOf(Looper.getMainLooper()).idle();
        // A disconnect must start nothing, which also leaves the queue empty for the check after
        // the connect.
        assertNull(shadowOf(application).getNextStartedActivity());

        application.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The service starts the activity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
