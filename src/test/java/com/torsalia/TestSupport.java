package com.torsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalia.bean.UserData;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.UserUtils;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting for replies, a logged-in driver, dialog buttons. */
public final class TestSupport {
    public static final String DRIVER_PHONE = "13800138000";

    public static StubServer server() {
        return AppTestRunner.server;
    }

    /** Idles the main looper until cond holds: replies are handled there after a worker thread fetched them. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Seed data back, then the seeded driver logged in as LoginActivity stores a user. */
    public static UserData login() throws Exception {
        server().reset();
        post("user/prelogin", "phone=" + DRIVER_PHONE);
        JSONObject r = new JSONObject(post("user/login", "phone=" + DRIVER_PHONE + "&code=" + server().lastSmsCode(DRIVER_PHONE)));
        UserData user = GsonUtil.Json2Bean(r.getString("data"), UserData.class);
        UserUtils.setLocalUser(user);
        return user;
    }

    /** Points the app's API address at a closed port, so its requests fail on the network, or back at the server. */
    public static void serverOutOfReach(boolean out) {
        ReflectionHelpers.setField(BaseApplication.getInstance(), "_xAddr", out ? "http://127.0.0.1:1/api/" : System.getProperty("torsalia.xaddr"));
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseApplication.getInstance().getXAddr() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Presses back with System.exit stopped; true when the app tried to end the process (back twice quits so). */
    @SuppressWarnings("removal")
    public static boolean quitsOnBack(Activity aty) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            aty.onBackPressed();
            return false;
        } catch (SecurityException e) {
            return "exit 0".equals(e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** The view in the dialog that shows text, clicked as a user would. */
    public static void click(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        v.performClick();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
