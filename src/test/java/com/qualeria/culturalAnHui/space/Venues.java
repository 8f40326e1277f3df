package com.qualeria.culturalAnHui.space;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.application.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the venue tests share: the stand-in, a location fix (Hefei), a logged-in user, waiting, the texts shown. */
class Venues {
    /** Optionally logged in as the user of the given mobile number and password, as the login screen stores it. */
    static Host start(String... login) {
        Host.backend();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Called after the simulated fix is in place, so the first location it gets is the Hefei
        // one.
        MyApplication.initLocation();
        // Logs in only when both a number and a password are given; any other count starts logged
        // out.
        if (login.length == 2) Host.login(login[0], login[1]);
        return new Host();
    }

    /** Settles until the condition holds (at most ~10 s). */
    static void until(Host h, Callable<Boolean> done) throws Exception {
        // 100 rounds of 100 ms make about 10 s. The condition is checked once more after the loop,
        // so a condition first met on the last round still passes.
        for (int i = 0; i < 100 && !done.call(); i++) h.settle(100);
        if (!done.call()) throw new AssertionError("not reached on " + h.current());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts and hidden subtrees are skipped. The list follows the children depth first,
        // in their order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
