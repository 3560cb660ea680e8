/*
 * Shows live battery details and a start/stop button that runs a FastCharge boost while the device
 * is plugged in. A receiver for the sticky battery-changed broadcast refreshes the labels and sets
 * isModeFast from the plug state. It calls stop when power is removed, so unplugging ends a
 * running boost. start creates a new FastCharge only when isModeFast is true, and stop restores
 * the current boost and drops it. onCreate also starts ChargerService, which reopens this screen
 * when power is connected, and it loads a banner ad and an interstitial ad that is shown on back
 * press.
 */
package com.brinenex.supercharger.superfastcharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity   {
    private TextView txtHealth,txtCharge,txtPlugged,txtTechnology,txtTemperature,txtVoltage,txtChargeLarge,txtStatusPlug;
    private Button button;
    private ImageView image;
    /**
     * Raw values from the last battery broadcast: temperature in tenths of a degree Celsius,
     * voltage in millivolts, and plugged as a BatteryManager plug type, or 0 on battery.
     */
    private int health,level,temperature,voltage,plugged;
    private String technology;
    private FastCharge fastCharge;
    /**
     * True while the last broadcast reported AC or USB power; start refuses to run without it.
     */
    private boolean isModeFast;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The views must be looked up before the receiver is registered, because the sticky
        // battery intent arrives right away and its handler writes to them.
        init();
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        startService(new Intent(this, ChargerService.class));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides the action: only the exact text START starts a boost, and any
                // other label stops it.
                if(((Button)view).getText().toString().equals("START"))
                    start();
                else
                    stop();
            }
        });

        // add banner ads
        initBanner();
        // add full screen ads
        initInterstitial();
    }

    private void initBanner() {
        // The banner view comes from the layout and gets one ad request when the activity is
        // created.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initInterstitial() {
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);

        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        // Loads the interstitial now so that showInterstitial can find it ready later; isLoaded
        // stays false until the load completes.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown after the default back handling, which normally finishes the activity.
        showInterstitial();
    }

    public void start()
    {
        if(isModeFast)
        {
            button.setText(R.string.btn_stop);
            // A new task is created on each start, because an AsyncTask can be executed only once.
            fastCharge = new FastCharge(this,image);
            fastCharge.execute();
        }
        else
        {
            Toast.makeText(this,R.string.plug_in_to_start,Toast.LENGTH_SHORT).show();
        }
    }
    public void stop()
    {
        button.setText(R.string.btn_start);
        // fastCharge is null before the first start and after a stop. stop() also runs on every
        // unplugged broadcast, including the first sticky one at launch.
        if (fastCharge != null) {
            if (fastCharge.getStatus() == AsyncTask.Status.FINISHED)
                fastCharge.stop();
            // cancel(true) may interrupt doInBackground, for example during the five-second sleep.
            // The run then ends through its catch block, and onCancelled turns the radios back on.
            fastCharge.cancel(true);
            fastCharge = null;
        }
    }
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 is the fallback for a missing extra: it sends health to the none label and plugged
            // to the unplugged branch.
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

            if (health == BatteryManager.BATTERY_HEALTH_GOOD)
            {
                txtHealth.setText(getResources().getString(R.string.good));
            }
            else if(health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
            {
                txtHealth.setText(getResources().getString(R.string.over_heat));
            }
            else if(health == BatteryManager.BATTERY_HEALTH_DEAD)
            {
                txtHealth.setText(getResources().getString(R.string.battery_dead));
            }
            else if(health == BatteryManager.BATTERY_HEALTH_COLD)
            {
                txtHealth.setText(getResources().getString(R.string.battery_cold));
            }
            else
            {
                txtHealth.setText(getResources().getString(R.string.none));
            }
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
            {
                txtPlugged.setText(getResources().getString(R.string.charger));
                txtStatusPlug.setText(R.string.plugged_in);
                isModeFast = true;
            }
            else if(plugged == BatteryManager.BATTERY_PLUGGED_USB)
            {
                txtPlugged.setText(getResources().getString(R.string.usb));
                txtStatusPlug.setText(R.string.plugged_in);
                isModeFast = true;
            }
            else
            {
                txtPlugged.setText(getResources().getString(R.string.none));
                txtStatusPlug.setText(R.string.plugged_out);
                // Unplugging during a boost cancels or restores it here, so the radios come back
                // on without a tap.
                stop(); //turn on all when plugged out
                isModeFast = false;
            }

            //show information
            txtCharge.setText(level+"%");
            // Integer division drops the tenths, so a raw value of 315 shows as 31°C.
            txtTemperature.setText(temperature/10+"\u00B0"+"C");
            txtVoltage.setText(voltage+" mV");
            txtTechnology.setText(technology);
            txtChargeLarge.setText(level+"%");
        }
    };

    public void init()
    {
        txtHealth = findViewById(R.id.txtHealth);
        txtCharge = findViewById(R.id.txtCharge);
        txtPlugged = findViewById(R.id.txtPlugged);
        txtTemperature = findViewById(R.id.txtTemperature);
        txtTechnology = findViewById(R.id.txtTechnology);
        txtVoltage = findViewById(R.id.txtVoltage);
        txtChargeLarge = findViewById(R.id.txtChargeLarge);
        txtStatusPlug = findViewById(R.id.txtStatusPlug);
        button = findViewById(R.id.button);
        image = findViewById(R.id.ivChargeMain);
    }
}
