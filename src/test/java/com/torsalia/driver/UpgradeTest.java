/*
 * Runs the upgrade flow on the main screen. A version reply one above the installed code opens a
 * dialog with the changelog. Accepting it starts a background download from the local test server,
 * and a second dialog then offers the install intent. The test reaches the screen's UpgradeUtil by
 * reflection and feeds it the reply directly through its success callback.
 */
package com.torsalia.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.TestSupport;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.utils.UpgradeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.zip.ZipFile;

@RunWith(AppTestRunner.class)
public class UpgradeTest {
    /** The check's reply names a newer version: dialog, package downloaded from the server, install intent for it. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        TestSupport.login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        UpgradeUtil util = ReflectionHelpers.getField(c.get(), "_upgradeUtil");
        // the release service is out of reach: its check counts as just done, its reply is handed over below
        ReflectionHelpers.setField(util, "_lastCheckTS", (int) (System.currentTimeMillis() / 1000));
        MainActivity aty = c.start().resume().visible().get();
        String apk = "http://127.0.0.1:" + TestSupport.server().port() + "/download/driver.apk";
        // One above the running version code, so the reply counts as newer.
        int version = BaseApplication.getInstance().getAppData().AppVersionCode + 1;
        util.success(-1, "", "{\"name\":\"driver\",\"version\":\"" + version + "\",\"changelog\":\"修复问题\",\"installUrl\":\"" + apk + "\"}", "");
        assertNotNull(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复问题"));
        TestSupport.click(ShadowDialog.getLatestDialog(), "马上升级");
        assertEquals("正在后台下载更新包...", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return TestSupport.find(d.getWindow().getDecorView(), "下载更新包完毕！") != null;
        });
        TestSupport.click(ShadowDialog.getLatestDialog(), "马上安装");
        Intent install = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file; opening it as a zip and finding this
        // entry shows that the whole package arrived, not an error page.
        try (ZipFile z = new ZipFile(install.getData().getPath())) {
            assertNotNull(z.getEntry("assets/upgrade.txt"));
        }
    }
}
