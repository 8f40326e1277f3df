package com.qualeria.culturalAnHui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.qualeria.culturalAnHui.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as Android would, with the backend stand-in and a
 * location fix from the device, follows
 * the start flow, then runs the user actions of -Dactions (separated by ';') and shows each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() {
        System.out.println("[host] backend stand-in at " + Host.backend());
        // Granted up front, so no runtime permission prompt stops the start flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // A fix near Hefei, carrying the city name in its extras bundle.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setTime(System.currentTimeMillis());
        Bundle place = new Bundle();
        place.putString("city", "合肥市");
        fix.setExtras(place);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the phone plays any media, a few seconds long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class));
        host.show();
        // The start flow gets 8 s to finish its requests and screens before the first action.
        host.settle(8000);
        host.show();
        String actions = System.getProperty("actions", "");
        // An empty -Dactions, or a stray ';', gives blank entries that are skipped.
        for (String action : actions.split(";")) {
            if (!action.trim().isEmpty()) {
                host.act(action);
                host.show();
            }
        }
    }
}
