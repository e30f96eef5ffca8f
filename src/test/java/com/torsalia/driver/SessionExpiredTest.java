/*
 * Checks that a user whose session the server has since replaced is sent back to login. The first
 * login's user goes stale once a second login happens. Restoring it and opening the order delivery
 * screen must raise the re-login dialog, whose button starts the login screen with the re-login
 * flag.
 */
package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;
import com.torsalia.bean.UserData;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SessionExpiredTest {
    /** A list asked with a session the server has since replaced: re-login dialog, then login marked as re-login. */
    @Test
    public void staleSessionAsksToLogInAgain() throws Exception {
        UserData old = TestSupport.login();
        TestSupport.login();
        // The order matters: the second login has to come first so that the restored user's
        // session is the replaced one.
        UserUtils.setLocalUser(old);
        OrderDeliveryActivity aty = Robolectric.buildActivity(OrderDeliveryActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && TestSupport.find(d.getWindow().getDecorView(), "登录账号异常，请重新登录") != null;
        });
        TestSupport.click(ShadowDialog.getLatestDialog(), "重新登录");
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRelogin", false));
    }
}
