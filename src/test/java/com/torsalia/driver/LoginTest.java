/*
 * Covers the sign-in path: the splash pager leading to LoginActivity, requesting an SMS code,
 * logging in as the seeded driver, handing an unknown phone to RegisterActivity, and the input
 * checks on both screens. Tests that reach the server reset it first. sendCode reads back, through
 * server().lastSmsCode, the code the server issued for a phone, so login and registration use a
 * code that was really sent. Login and registration store the user under CST.KEY_USER_DATA and
 * start MainActivity, and the register screen's result 4120 makes the login screen finish.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalia.AppTestRunner;
import com.torsalia.bean.UserData;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.activity.RegisterActivity;
import com.torsalia.driver.activity.SplashActivity;
import com.torsalia.utils.CST;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * A phone that is not among the seeded users, so logging in with it leads to registration.
     */
    static final String NEW_PHONE = "13712345678";

    /** Two pages; only a tap on the last one opens login; marker "1.0" stored. */
    @Test
    public void introPages() {
        SplashActivity aty = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The marker is stored when the activity is created, before any page is tapped.
        assertEquals("1.0", LocalStorage.getInstance(aty).getItem("key_splash_page"));
        ViewPager pager = aty.findViewById(R.id.splash_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(aty.findViewById(R.id.indicator_default).isShown());
        // Tapping the first page starts nothing; only a tap on the last page opens login and
        // finishes the splash.
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(aty).getNextStartedActivity());
        pager.setCurrentItem(1);
        pager.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aty.isFinishing());
    }

    /** A good phone: user/prelogin sends a code, the sender counts down, a toast names the phone. */
    @Test
    public void askSmsCode() throws Exception {
        server().reset();
        LoginActivity aty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(sendCode(aty, DRIVER_PHONE));
        // Right after sending, the sender shows the 60-second countdown and is disabled.
        assertEquals("60秒后重发", sender(aty).getText().toString());
        assertFalse(sender(aty).isEnabled());
    }

    /** The seeded driver logs in: user stored, main screen opened. */
    @Test
    public void logIn() throws Exception {
        server().reset();
        LoginActivity aty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The code is padded with spaces, and the login still succeeds.
        edit(aty, R.id.vSMSCode).setText(" " + sendCode(aty, DRIVER_PHONE) + " ");
        aty.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), next(aty).getComponent().getClassName());
        assertTrue(aty.isFinishing());
        assertEquals("101", UserUtils.LocalUser().Id);
        // The stored JSON uses the lowercase key "id", while the bean exposes Id.
        assertTrue(LocalStorage.getInstance(aty).getItem(CST.KEY_USER_DATA).contains("\"id\":\"101\""));
    }

    /** Code 110: RegisterActivity gets phone and code; its result 4120 closes login. */
    @Test
    public void unregisteredPhoneGoesToRegister() throws Exception {
        server().reset();
        LoginActivity aty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(aty, NEW_PHONE);
        edit(aty, R.id.vSMSCode).setText(code);
        aty.findViewById(R.id.btnLogin).performClick();
        // Registration is started for a result asynchronously after the server's answer, so the
        // test waits for it.
        waitFor(() -> shadowOf(aty).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(NEW_PHONE, r.intent.getStringExtra("phone"));
        assertEquals(code, r.intent.getStringExtra("code"));
        assertFalse(aty.isFinishing());
        // Login stays open while registration runs and finishes only when result 4120 arrives,
        // even with a null data intent.
        shadowOf(aty).receiveResult(r.intent, 4120, null);
        assertTrue(aty.isFinishing());
    }

    /** Name and the gender picked in the sheet go to user/reg; user stored, result 4120, main screen. */
    @Test
    public void register() throws Exception {
        server().reset();
        RegisterActivity aty = register(sendCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), NEW_PHONE));
        assertEquals(NEW_PHONE, ((TextView) aty.findViewById(R.id.tvPhone)).getText().toString());
        pickGender(aty, "女士");
        ((EditText) aty.findViewById(R.id.etName)).setText("李四");
        aty.findViewById(R.id.btnSave).performClick();
        assertEquals(MainActivity.class.getName(), next(aty).getComponent().getClassName());
        assertEquals(4120, shadowOf(aty).getResultCode());
        assertTrue(aty.isFinishing());
        UserData u = UserUtils.LocalUser();
        assertEquals(NEW_PHONE, u.Phone);
        assertEquals("李四", u.Name);
        // Picking 女士 stores Gender 0.
        assertEquals(0, u.Gender);
        assertTrue(LocalStorage.getInstance(aty).getItem(CST.KEY_USER_DATA).contains("李四"));
    }

    /** Sender and login button refuse an empty or wrong phone and an empty code, sending nothing. */
    @Test
    public void loginChecks() {
        LoginActivity aty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = edit(aty, R.id.vPhone), code = edit(aty, R.id.vSMSCode);
        sender(aty).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 12 are refused as a wrong phone and leave the sender
        // enabled; later, ten digits are refused by the login button.
        phone.setText("12345678901");
        sender(aty).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(sender(aty).isEnabled());
        phone.setText("  ");
        aty.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380013800");
        aty.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Spaces around a valid phone are accepted and the field is rewritten trimmed, so the
        // blank code is the only failure left.
        phone.setText(" " + DRIVER_PHONE + " ");
        code.setText("  ");
        aty.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(DRIVER_PHONE, phone.getText().toString());
        // No dialog was shown at any step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An empty name is refused with a toast; the sheet's cancel keeps the gender, "先生" picks it back; a refused code is told and ends the loading. */
    @Test
    public void registerChecks() throws Exception {
        server().reset();
        RegisterActivity aty = register("1234");
        // Saving with the name empty and then blank gives a toast each time, two in all, and shows
        // no dialog.
        aty.findViewById(R.id.btnSave).performClick();
        ((EditText) aty.findViewById(R.id.etName)).setText("  ");
        aty.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        TextView gender = aty.findViewById(R.id.tvGender);
        // The gender starts as 先生.
        assertEquals("先生", gender.getText().toString());
        pickGender(aty, "女士");
        // Cancelling the sheet keeps the last pick, 女士.
        pickGender(aty, "取消");
        assertEquals("女士", gender.getText().toString());
        pickGender(aty, "先生");
        assertEquals("先生", gender.getText().toString());
        ((EditText) aty.findViewById(R.id.etName)).setText("李四");
        // Code 1234 was never sent, so the server refuses it; the dialog shown for the request is
        // then dismissed and the screen stays open.
        aty.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(aty.isFinishing());
    }

    private static RegisterActivity register(String code) {
        Intent it = new Intent().putExtra("phone", NEW_PHONE).putExtra("code", code);
        return Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
    }

    private static void pickGender(RegisterActivity aty, String option) {
        aty.findViewById(R.id.lyGender).performClick();
        // Idling shows the sheet, so its title 选择性别 is in the window's view tree; after a pick,
        // idling again removes it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = aty.getWindow().getDecorView();
        assertNotNull(find(root, "选择性别"));
        find(root, option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(root, "选择性别"));
    }

    /** Types the phone, taps the sender and waits for the toast; the code the server sent. */
    private static String sendCode(LoginActivity aty, String phone) {
        edit(aty, R.id.vPhone).setText(phone);
        sender(aty).performClick();
        // The toast text includes the phone, which ties the awaited toast to this particular send.
        waitFor(() -> ("验证码已经发送到手机" + phone + "，请注意查收").equals(ShadowToast.getTextOfLatestToast()));
        return server().lastSmsCode(phone);
    }

    private static Intent next(Activity aty) {
        Intent[] it = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the lambda found.
        waitFor(() -> (it[0] = shadowOf(aty).getNextStartedActivity()) != null);
        return it[0];
    }

    private static EditText edit(Activity aty, int row) {
        // Input rows are compound views with an inner editText; the code row also holds the sender
        // textView.
        return aty.findViewById(row).findViewById(R.id.editText);
    }

    private static TextView sender(Activity aty) {
        return aty.findViewById(R.id.vSMSCode).findViewById(R.id.textView);
    }
}
