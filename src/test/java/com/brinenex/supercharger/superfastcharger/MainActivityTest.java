/*
 * Starts MainActivity under Robolectric and checks the action bar, the START button, the service
 * launch and the text the battery panel shows for each battery broadcast. The helpers sendBattery
 * and text are package-private because FastChargeTest uses them too. The battery intent is sticky,
 * so an activity created after it is sent still gets it when it registers, and a running activity
 * gets it once the looper idles.
 */
package com.brinenex.supercharger.superfastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as it starts on a phone: MainActivity, its layout, action bar and service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Sends the sticky battery broadcast that MainActivity reads, as the system does. */
    static void sendBattery(int health, int plugged) {
        // Only health and plugged vary between tests. Level 80 shows as "80%", and voltage 4200
        // shows as "4200 mV". Temperature is in tenths of a degree Celsius, so 317 means 31.7 and
        // the screen shows "31°C", which means the fraction is dropped rather than rounded.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 317)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Being sticky, the intent is kept and handed to receivers that register later, while the
        // idle delivers it at once to receivers that are already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast to TextView also covers the Button, since Button extends TextView.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launches() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("START", ((Button) activity.findViewById(R.id.button)).getText().toString());
        // MainActivity starts ChargerService during its own startup, so the first started service
        // must be that one.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ChargerService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void batteryBroadcastFillsTheScreen() {
        // This is sent before the activity exists, so the screen is filled from the sticky copy
        // that the activity receives when it registers.
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Good", text(activity, R.id.txtHealth));
        assertEquals("Charger", text(activity, R.id.txtPlugged));
        assertEquals("Plugged in", text(activity, R.id.txtStatusPlug));
        assertEquals("80%", text(activity, R.id.txtCharge));
        assertEquals("80%", text(activity, R.id.txtChargeLarge));
        assertEquals("31\u00B0C", text(activity, R.id.txtTemperature));
        assertEquals("4200 mV", text(activity, R.id.txtVoltage));
        assertEquals("Li-ion", text(activity, R.id.txtTechnology));
    }

    @Test
    public void eachHealthShowsItsName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] healths = {BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_HEALTH_COLD,
                BatteryManager.BATTERY_HEALTH_UNKNOWN};
        // BATTERY_HEALTH_UNKNOWN is shown as "None".
        String[] names = {"Good", "Overheat", "Dead", "Cold", "None"};
        for (int i = 0; i < healths.length; i++) {
            sendBattery(healths[i], BatteryManager.BATTERY_PLUGGED_AC);
            assertEquals(names[i], text(activity, R.id.txtHealth));
        }
    }

    @Test
    public void eachPowerSourceShowsItsName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] sources = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS};
        // Wireless charging is neither charger nor USB, so it shows "None" and "Plugged out", the
        // same as no source.
        String[] names = {"Charger", "USB", "None"};
        String[] states = {"Plugged in", "Plugged in", "Plugged out"};
        for (int i = 0; i < sources.length; i++) {
            sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, sources[i]);
            assertEquals(names[i], text(activity, R.id.txtPlugged));
            assertEquals(states[i], text(activity, R.id.txtStatusPlug));
        }
    }

    @Test
    public void backFinishesTheScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
