package com.brinenex.supercharger.superfastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as it starts on a phone: MainActivity, its layout, action bar and service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launches() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("START", ((Button) activity.findViewById(R.id.button)).getText().toString());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ChargerService.class.getName(), service.getComponent().getClassName());
    }
}
