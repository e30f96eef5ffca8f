/*
 * Drives MainActivity for a logged-in driver. It checks that the push registration is logged with
 * the user id, that each of the three bottom-bar tabs shows only its own page in relContainer, and
 * that two back presses finish the activity and kill the process.
 */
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


@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /** Each tab shows only its page; push is registered with the user id; back twice quits. */
    @Test
    public void tabsPushAndQuit() throws Exception {
        String id = TestSupport.login().Id;
        MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Push registration is checked only through an XGPush log line that begins with "register
        // <id> ".
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(l -> l.msg.startsWith("register " + id + " ")));
        ViewGroup pages = aty.findViewById(R.id.relContainer);
        // The tab bar is taken as the second child of the parent of the pages container.
        ViewGroup bar = (ViewGroup) ((ViewGroup) pages.getParent()).getChildAt(1);
        assertEquals(3, pages.getChildCount());
        String[] names = {"新货单", "货单表", "个人"};
        // The tabs are visited in the order 0, 1, 2 and then 0 again, so returning to the first
        // page is checked too.
        for (int tab : new int[]{0, 1, 2, 0}) {
            assertNotNull(TestSupport.find(bar.getChildAt(tab), names[tab]));
            bar.getChildAt(tab).performClick();
            for (int i = 0; i < 3; i++)
                assertEquals("page " + i, i == tab ? View.VISIBLE : View.GONE, pages.getChildAt(i).getVisibility());
        }
        assertFalse(TestSupport.quitsOnBack(aty));
        // The first back press only shows the press-again toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
        assertTrue(TestSupport.quitsOnBack(aty));
        assertTrue(aty.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
