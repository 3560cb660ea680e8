package com.brinenex.supercharger.superfastcharger.ulti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DataConnection {
    private Context context;
    private WifiManager wifiManager;
    private boolean isWifi;
    public DataConnection(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }
    /**
     * This check has side effects. It turns Wi-Fi off if Wi-Fi is connected, then blocks for five
     * seconds so mobile data can take over before it is read.
     */
    public boolean checkDataConnection() throws Exception{

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni.isConnected()) {
            turnOffWifi();
        }
        Thread.sleep(5000);
        // A mobile link that is still connecting counts as active. A device without mobile radio
        // has no mobile network info.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnectedOrConnecting()) {
            return true;
        } else
            return false;
    }
    /**
     * enabled is the wanted mobile data state: true turns it on, false turns it off. Any failure
     * is only printed and never reported to the caller.
     */
    public void setDataConnectionEnabled(boolean enabled,Context context)
    {
        try
        {
            ConnectivityManager dataManager;
            dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // setMobileDataEnabled is hidden, so it is reached through the internal service object
            Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object connectivityService = serviceField.get(dataManager);
            Class<?> serviceClass = Class.forName(connectivityService.getClass().getName());
            Method dataMtd = serviceClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            dataMtd.setAccessible(true);
            dataMtd.invoke(connectivityService, enabled);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public boolean checkWifi()
    {
        return wifiManager.isWifiEnabled();
    }
    public void turnOnWifi()
    {
        wifiManager.setWifiEnabled(true);
    }
    public void turnOffWifi()
    {
        wifiManager.setWifiEnabled(false);
    }

}
