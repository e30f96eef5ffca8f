package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;
import com.torsalia.driver.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /** Each tab shows only its page; push is registered with the user id; back twice quits. */
    @Test
    @SuppressWarnings("removal")
    public void tabsPushAndQuit() throws Exception {
        String id = TestSupport.login().Id;
        MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(l -> l.msg.startsWith("register " + id + " ")));
        ViewGroup pages = aty.findViewById(R.id.relContainer);
        ViewGroup bar = (ViewGroup) ((ViewGroup) pages.getParent()).getChildAt(1);
        assertEquals(3, pages.getChildCount());
        String[] names = {"新货单", "货单表", "个人"};
        for (int tab : new int[]{0, 1, 2, 0}) {
            assertNotNull(TestSupport.find(bar.getChildAt(tab), names[tab]));
            bar.getChildAt(tab).performClick();
            for (int i = 0; i < 3; i++)
                assertEquals("page " + i, i == tab ? View.VISIBLE : View.GONE, pages.getChildAt(i).getVisibility());
        }
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertFalse(quitsOnBack(aty));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(aty.isFinishing());
            assertTrue(quitsOnBack(aty));
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(aty.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Presses back; true when the app tried to end the process (the exit is blocked). */
    private static boolean quitsOnBack(MainActivity aty) {
        try {
            aty.onBackPressed();
            return false;
        } catch (SecurityException e) {
            return "exit 0".equals(e.getMessage());
        }
    }
}
