/*
 * Wraps the default Bluetooth adapter to read and switch its on state. checkBluetooth returns
 * false on a device without an adapter. The turn methods use the adapter without a check, so
 * FastCharge calls them only after checkBluetooth returned true.
 */
package com.brinenex.supercharger.superfastcharger.ulti;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class Bluetooth  {
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private boolean isBluetooth;
    public Bluetooth(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    public boolean checkBluetooth()
    {
        if(bluetoothAdapter!=null)
        {
            return bluetoothAdapter.isEnabled();
        }
        else
        {
            return false;
        }
    }

    public void turnOnBluetooth()
    {
        bluetoothAdapter.enable();
    }
    public void turnOffBluetooth()
    {
        bluetoothAdapter.disable();
    }
}
