/*
 * Each test sets the phone up through Robolectric shadows, presses the button once or twice and
 * reads what changed. The setup sends a sticky battery broadcast through
 * MainActivityTest.sendBattery, which tells the activity whether a source is plugged in, and then
 * sets Wi-Fi, Bluetooth and GPS with radios(). The results are read back from the shadows: button
 * text, the animation, radio states, toasts, the next started activity and the last killed
 * package. The AsyncTask executor is replaced in setUp, so a whole run finishes within press().
 */
package com.brinenex.supercharger.superfastcharger;

import static com.brinenex.supercharger.superfastcharger.MainActivityTest.sendBattery;
import static com.brinenex.supercharger.superfastcharger.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** START and STOP on MainActivity's button, with each FastCharge run finished inside the test. */
@RunWith(RobolectricTestRunner.class)
public class FastChargeTest {
    private MainActivity activity;
    private WifiManager wifi;
    private LocationManager location;

    @Before
    public void setUp() {
        // AsyncTask work now runs inline on the calling thread instead of on a pool thread, so the
        // only work left after the click is what the looper holds, and press() drains it. This is
        // set before the activity exists so that it covers tasks started during creation as well.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(MainActivity.class);
        wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS is not switched through a manager call but by enabling the provider on the shadow
     * LocationManager, which is where the activity reads it from.
     */
    private void radios(boolean wifiOn, boolean bluetoothOn, boolean gpsOn) {
        wifi.setWifiEnabled(wifiOn);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
    }

    /**
     * The idle delivers whatever the click posted, such as task results, toasts and started
     * activities, before the test asserts on them.
     */
    private void press() {
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a package whose ApplicationInfo carries the given flags, so 0 gives a user app and
     * FLAG_SYSTEM a system app.
     */
    private void installApp(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * The shadow keeps only the package most recently passed to killBackgroundProcesses, so this
     * returns the last kill, or null if there was none.
     */
    private String killed() {
        return shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage();
    }

    /**
     * Each call takes the next started activity off the shadow's queue, so a second call sees a
     * later start or null and never sees the same one twice.
     */
    private boolean settingsOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.getAction());
    }

    @Test
    public void startOnChargerSwitchesOffAndKills() throws Exception {
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC);
        radios(true, true, true);
        // Kills happen in the order of installation, and only the last is recorded: the user app
        // comes first, so a system app or the app itself killed after it would show.
        installApp("com.example.user", 0);
        installApp("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // Removing and reinstalling the app's own package moves it after the user and system apps,
        // so a kill of the app itself would replace com.example.user as the last recorded kill.
        PackageManager pm = activity.getPackageManager();
        PackageInfo own = pm.getPackageInfo(activity.getPackageName(), 0);
        shadowOf(pm).removePackage(own.packageName);
        shadowOf(pm).installPackage(own);

        press();

        assertEquals("STOP", text(activity, R.id.button));
        assertNotNull(activity.findViewById(R.id.ivChargeMain).getAnimation());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // GPS cannot be switched off by the app, so with GPS on a run asks the user with a toast
        // and opens the location settings screen.
        assertTrue(ShadowToast.showedToast("Please turn off GPS"));
        assertTrue(settingsOpened());
        assertEquals("com.example.user", killed());
    }

    @Test
    public void startOnUsbRuns() {
        // USB counts as plugged in just like a charger, so the run starts.
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB);
        radios(true, false, false);
        press();
        assertEquals("STOP", text(activity, R.id.button));
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void startUnpluggedIsRefused() {
        // A plugged value of 0 means no source at all, so the press is refused and every radio
        // keeps its state.
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, 0);
        radios(true, true, false);
        press();
        assertEquals(activity.getString(R.string.plug_in_to_start), ShadowToast.getTextOfLatestToast());
        assertEquals("START", text(activity, R.id.button));
        assertNull(activity.findViewById(R.id.ivChargeMain).getAnimation());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void stopTurnsBackOnOnlyWhatWasOn() {
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC);
        radios(true, false, true);
        press();
        assertTrue(settingsOpened());
        // Here the user switches GPS off in the settings screen before pressing STOP.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        press();

        assertEquals("START", text(activity, R.id.button));
        assertNull(activity.findViewById(R.id.ivChargeMain).getAnimation());
        assertTrue(wifi.isWifiEnabled());
        // Bluetooth was already off at START, so STOP leaves it off: only radios that were on when
        // the run began are turned back on.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // GPS was on at START and is off now, so STOP asks for it back and opens settings again.
        assertEquals("Please turn on GPS", ShadowToast.getTextOfLatestToast());
        assertTrue(settingsOpened());
    }

    @Test
    public void unpluggingDuringARunStopsIt() {
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC);
        radios(false, true, true);
        press();
        assertTrue(settingsOpened());

        // GPS is still on, so the settings screen is not opened again.
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, 0);

        assertEquals("START", text(activity, R.id.button));
        assertNull(activity.findViewById(R.id.ivChargeMain).getAnimation());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Wi-Fi was off at START, so ending the run on unplug does not switch it on.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(settingsOpened());

        // Later broadcasts while unplugged leave the radios as the user has set them since.
        radios(false, false, false);
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, 0);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(settingsOpened());
    }

    @Test
    public void startWithoutMobileRadioStillKills() {
        sendBattery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC);
        radios(false, false, false);
        // A null mobile network info stands for a device without a mobile radio, and the kill step
        // must still run then.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        installApp("com.example.user", 0);
        press();
        assertEquals("com.example.user", killed());
    }
}
