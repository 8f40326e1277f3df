/*
 * Checks the application's login state. A saved user survives a fresh onCreate, clearing it
 * empties both the user and the stored id, and the login-gated check on an activity without a
 * login starts the password login screen.
 */
package com.qualeria.culturalAnHui.application;

import android.app.Activity;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loginIsSavedAcrossRestartAndClearedOnQuit() {
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"u1\",\"userName\":\"张三\"}", UserBean.userinfo.class));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(MyApplication.islogin());
        assertEquals("u1", MyApplication.getUserinfo().getUserId());
        // The user id is also kept under the userid key; after clearPref that key is absent, so
        // the default empty string is returned.
        assertEquals("u1", MyApplication.sharepref.getString("userid", ""));

        MyApplication.clearPref();
        assertFalse(MyApplication.islogin());
        assertNull(MyApplication.getUserinfo());
        assertEquals("", MyApplication.sharepref.getString("userid", ""));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no login the check returns false and starts LoginPswActivity from the given
        // activity.
        assertFalse(MyApplication.isloginAndToLogin(activity));
        assertEquals(LoginPswActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
