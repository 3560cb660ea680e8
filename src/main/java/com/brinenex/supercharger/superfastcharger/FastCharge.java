/*
 * Runs one charging boost off the main thread while an image spins on screen. It switches off
 * Wi-Fi, Bluetooth and mobile data, sends the user to the location settings when GPS is on, and
 * kills the background processes of the other installed non-system apps. doInBackground records in
 * four flags which of these were on, and stop reads the same flags to turn those back on and end
 * the animation. stop runs from onCancelled on cancellation, but after a finished run the caller
 * must call it.
 */
package com.brinenex.supercharger.superfastcharger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinenex.supercharger.superfastcharger.ulti.Bluetooth;
import com.brinenex.supercharger.superfastcharger.ulti.DataConnection;
import com.brinenex.supercharger.superfastcharger.ulti.Location;

import java.util.List;

public class FastCharge extends AsyncTask<Void, Boolean, Void> {
    private ImageView imageView;
    private Context context;
    private Bluetooth bluetooth;
    private DataConnection dataConnection;
    private Location location;
    /**
     * Each flag is true when that feature was on at the start of the run, and stop restores only
     * the flags that are set.
     */
    private boolean isWifi,isBluetooth,isLocation,isDataConnection;
    public FastCharge(Context context,ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        this.bluetooth = new Bluetooth(context);
        this.location = new Location(context);
        this.dataConnection = new DataConnection(context);
    }
    //turn on again
    public void stop()
    {
        if(isWifi)
        {
            dataConnection.turnOnWifi();
        }
        if(isBluetooth)
        {
            bluetooth.turnOnBluetooth();
        }
        if(isLocation)
        {
            // Location can't be switched on from code here, so the user is sent to the settings
            // screen only while GPS is still off.
            if(!location.checkLocation())
                location.turnOnLocation();
        }
        if(isDataConnection)
        {
            dataConnection.setDataConnectionEnabled(true,context);
        }
        imageView.clearAnimation();
    }
    public void killBackgroundProcesses()
    {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String myPackage = context.getApplicationContext().getPackageName();

        // Skips apps flagged as system apps and this app itself. Every other installed package
        // gets a killBackgroundProcesses call, whether or not it is running.
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            else if(app.packageName.equals(myPackage))
            {
                continue;
            }
            mActivityManager.killBackgroundProcesses(app.packageName);
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        imageView.startAnimation(rotate);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The steps run in order, and an exception skips all the steps after it. Flags set before
        // the exception keep their values, so stop still restores what had been switched off by
        // then.
        try {
            //check Wi-Fi connect
            isWifi = dataConnection.checkWifi();
            if(isWifi)
            {
                dataConnection.turnOffWifi();
            }
            isBluetooth = bluetooth.checkBluetooth();
            if(isBluetooth)
            {
                bluetooth.turnOffBluetooth();
            }
            isLocation = location.checkLocation();
            if(isLocation)
            {
                if(location.checkLocation())
                {
                    // Progress true shows the toast on the main thread before the settings screen
                    // opens, because the user has to turn GPS off there.
                    this.publishProgress(true);
                    location.turnOffLocation();
                }
            }
            isDataConnection = dataConnection.checkDataConnection();
            if(isDataConnection)
            {
                dataConnection.setDataConnectionEnabled(false,context);
            }

            killBackgroundProcesses();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A run cancelled before it finished turns back on what it switched off.
        stop();
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);
        if(values[0] == true)
        {
            Toast.makeText(context,"Please turn off GPS",Toast.LENGTH_LONG).show();
        }
    }
}
