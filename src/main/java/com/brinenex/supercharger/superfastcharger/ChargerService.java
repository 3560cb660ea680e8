/*
 * Keeps a receiver for power-connected broadcasts alive while the service runs, and brings
 * MainActivity up each time a charger is plugged in. The receiver is registered in onCreate and
 * removed in onDestroy, so it only exists between those two calls.
 */
package com.brinenex.supercharger.superfastcharger;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ChargerService extends Service {
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent1);
        }
    };
    public ChargerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }
}
