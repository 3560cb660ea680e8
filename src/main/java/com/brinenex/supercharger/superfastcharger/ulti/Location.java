/*
 * Reads whether the GPS provider is enabled and sends the user to the system location settings to
 * change it; neither method switches location itself. turnOnLocation adds a toast asking the user
 * to turn GPS on, while turnOffLocation only opens the screen. checkLocation looks at GPS alone,
 * so network location being on still reads as false.
 */
package com.brinenex.supercharger.superfastcharger.ulti;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

public class Location {
    private Context context;
    private LocationManager loc;
    public Location(Context context) {
        this.context = context;
        this.loc = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }
    public boolean checkLocation()
    {
        if(!loc.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return false;
        else
        {
            return true;
        }
    }
    public void turnOnLocation()
    {
        Toast.makeText(context,"Please turn on GPS",Toast.LENGTH_LONG).show();
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(myIntent);
    }
    public void turnOffLocation()
    {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(i);
    }
}
