/*
 * Tests the personal page, profile editing, document photo upload, the routes list and the web
 * page screen. Camera, album and crop results are fed back through ShadowActivity.receiveResult,
 * after photo() has written a 250×250 JPEG to the avatar file path. Media is registered under
 * MediaStore's authority in the tests that take photos. call() posts to the server outside the app
 * with the user's id and code headers, either to seed data or to see how the server answers that
 * session. serverOutOfReach covers failed saves and submits before the successful retry.
 */
package com.torsalia.driver;

import static com.torsalia.TestSupport.find;
import static com.torsalia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalia.AppTestRunner;
import com.torsalia.BaseApplication;
import com.torsalia.TestSupport;
import com.torsalia.bean.MenuData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.activity.AreaActivity;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.MainActivity;
import com.torsalia.driver.activity.PhotoUploadActivity;
import com.torsalia.driver.activity.ProfileActivity;
import com.torsalia.driver.activity.WebViewActivity;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.PhotoUtils;
import com.torsalia.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(AppTestRunner.class)
public class ProfileTest {
    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // A null intent becomes an explicit intent to cls from the application context.
        return Robolectric.buildActivity(cls, i == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : i).setup().get();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Clicks the shown text, e.g. an action sheet button. */
    private static void tap(Activity a, String label) {
        // Idling first lets a just-shown action sheet finish its posted work before the label is
        // searched. A missing label fails with the label as message.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(a.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
    }

    /** Clicks the personal page's menu row with this title. */
    private static void row(View page, String title) {
        ListView lv = page.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (title.equals(((MenuData) lv.getAdapter().getItem(i)).Title)) lv.performItemClick(null, i, i);
    }

    /** Stands in for the media provider, which Android asks to scan a camera's file:// output (target SDK 22). */
    private static class Media extends ContentProvider {
        /**
         * Each method answers with an empty Bundle, true, null or 0, so a request to this provider
         * completes without effect.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The picked photo as the camera, album or crop would leave it: a JPEG 250 px high. */
    private static byte[] photo() throws Exception {
        // The file is written at avatarUri's path, creating its folders first. Its height of 250
        // is what personalPage waits for on the avatar.
        File f = new File(PhotoUtils.avatarUri().getPath());
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return Files.readAllBytes(f.toPath());
    }

    /** A user-only call made with this user's session, as the app sends it; the reply's JSON. */
    private static JSONObject call(UserData u, String path, String form) {
        try {
            // The path is appended to getXAddr(). setDoOutput makes this a POST carrying the form
            // as its body.
            HttpURLConnection c = (HttpURLConnection) new URL(BaseApplication.getInstance().getXAddr() + path).openConnection();
            c.setRequestProperty("id", u.Id);
            c.setRequestProperty("code", u.Code);
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Failures are rethrown unchecked, so call() can be used inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }

    /** Name, phone and counters; menu rows open routes and web pages; log out and clear cache. */
    @Test
    public void personalPage() throws Exception {
        UserData user = TestSupport.login();
        // The JPEG is Base64-encoded and then URL-encoded, so its '+', '/' and '=' survive in the
        // form body.
        String img = URLEncoder.encode(Base64.getEncoder().encodeToString(photo()), "UTF-8");
        // The user the server returns becomes the local user, so the page shows the uploaded
        // avatar.
        UserUtils.setLocalUser(GsonUtil.Json2Bean(call(user, "user/modifydriverinfo", "img=" + img).getString("data"), UserData.class));
        MainActivity main = open(MainActivity.class, null);
        ShadowActivity sh = shadowOf(main);
        main.findViewById(R.id.tab2).performClick();
        View page = (View) main.findViewById(R.id.btnQuit).getParent();
        View orders = page.findViewById(R.id.action0).findViewById(R.id.tvTitle);
        // The counters fill in after a load, so the test waits on the first before reading the
        // rest.
        waitFor(() -> "3".equals(text(orders)));
        assertEquals("255.00", text(page.findViewById(R.id.action1).findViewById(R.id.tvTitle)));
        assertEquals("4.8", text(page.findViewById(R.id.action2).findViewById(R.id.tvTitle)));
        assertEquals("王先生", text(page.findViewById(R.id.tvNickname)));
        assertEquals("13800138000", text(page.findViewById(R.id.tvPhone)));
        ImageView avatar = page.findViewById(R.id.imgAvatar);
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight() == 250);

        row(page, "我的路线");
        assertEquals(AreaActivity.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());
        row(page, "常见问题");
        Intent web = sh.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BaseApplication.getInstance().getXBaseAddr() + "question.html", web.getStringExtra("url"));
        assertEquals("常见问题", web.getStringExtra("title"));
        row(page, "用户协议");
        assertTrue(sh.getNextStartedActivity().getStringExtra("url").endsWith("/protocol.html"));

        main.findViewById(R.id.btnQuit).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        // Polls until the server answers a call made with the logged-out session's id and code
        // with code 113.
        waitFor(() -> call(user, "user/collectinfo", "").optInt("code") == 113);
        assertFalse(UserUtils.hasLogined());
        assertEquals(LoginActivity.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());
        List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("XGPush");
        // The latest XGPush log line has to start with "register * ".
        assertTrue(push.get(push.size() - 1).msg.startsWith("register * "));

        // A stored item is set first, so that clearing the cache can be seen to empty it.
        LocalStorage.getInstance(main).setItem("hospid", "x");
        row(page, "清除缓存");
        TestSupport.click(ShadowDialog.getLatestDialog(), "继续");
        assertEquals("清除完毕！", ShadowToast.getTextOfLatestToast());
        assertEquals("", LocalStorage.getInstance(main).getItem("hospid"));
        // Clearing the cache also leads to the login screen.
        assertEquals(LoginActivity.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());
    }

    /** Config cached, gender, plate prefix, car model and a camera photo cropped (a cancelled camera opens no crop); name and plate checked; a failed save keeps the new photo for the next. */
    @Test
    public void editProfile() throws Exception {
        TestSupport.login();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ProfileActivity aty = open(ProfileActivity.class, null);
        LocalStorage store = LocalStorage.getInstance(aty);
        // The config reply is cached under this key. It holds the car type that is picked further
        // down.
        waitFor(() -> !store.getItem("CONFIG_data_json").isEmpty());
        assertTrue(store.getItem("CONFIG_data_json").contains("冷藏车"));

        aty.findViewById(R.id.vGender).performClick();
        tap(aty, "女士");
        aty.findViewById(R.id.vPlate).findViewById(R.id.dropDown).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "鲁");
        aty.findViewById(R.id.vCarType).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "冷藏车");
        ShadowActivity sh = shadowOf(aty);
        aty.findViewById(R.id.lyAvatar).performClick();
        tap(aty, "拍照");
        sh.receiveResult(sh.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts no crop.
        assertNull(sh.getNextStartedActivityForResult());
        aty.findViewById(R.id.lyAvatar).performClick();
        tap(aty, "拍照");
        Intent camera = sh.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo file is written before the camera result arrives, as the camera would leave
        // it.
        photo();
        sh.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = sh.getNextStartedActivityForResult().intent;
        // A successful camera result starts a crop, and the crop's own OK result completes the
        // avatar change.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        sh.receiveResult(crop, Activity.RESULT_OK, null);

        EditText name = aty.findViewById(R.id.vName).findViewById(R.id.editText);
        EditText plate = aty.findViewById(R.id.vPlate).findViewById(R.id.editText);
        View save = aty.findViewById(R.id.vButton).findViewById(R.id.btnAction);
        name.setText("");
        save.performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李");
        plate.setText("c5432");
        save.performClick();
        // The plate "c5432" is rejected while "c54321" passes. It is stored upper-cased behind the
        // chosen prefix, as "鲁C54321".
        assertEquals("请输入正确的车牌号！", ShadowToast.getTextOfLatestToast());
        plate.setText("c54321");
        TestSupport.serverOutOfReach(true);
        save.performClick();
        // With the server out of reach, the save fails with a toast starting "保存失败！".
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("保存失败！"));
        TestSupport.serverOutOfReach(false);
        save.performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        UserData u = UserUtils.LocalUser();
        assertEquals("李女士/鲁C54321/冷藏车", u.FullName() + "/" + u.TruckPlate + "/" + u.TruckModel);
        // The avatar path shows the photo taken before the failed save was uploaded on the retry.
        assertTrue(u.AvatarImageSmall, u.AvatarImageSmall.endsWith("/files/101-img-1.jpg"));
    }

    /** Titles and tips per type; a cancelled camera opens no crop; only the changed side is sent, again after a failed submit, and stored. */
    @Test
    public void documentPhotos() throws Exception {
        TestSupport.login();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        String[] titles = {"证件照片", "驾照照片", "车辆照片"};
        int[] tips = {View.VISIBLE, View.VISIBLE, View.GONE};
        PhotoUploadActivity aty = null;
        for (int k = 0; k < 3; k++) {
            // Type values 4097, 4099 and 4101 for k = 0, 1, 2. The loop ends with aty on the third
            // type.
            Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoUploadActivity.class).putExtra("type", 4097 + 2 * k);
            aty = open(PhotoUploadActivity.class, i);
            assertEquals(titles[k], text(aty.findViewById(R.id.tvMainTitle)));
            assertEquals(tips[k], aty.findViewById(R.id.tip2).getVisibility());
        }
        ShadowActivity sh = shadowOf(aty);
        // vRight is the side whose photo is taken, and only that side ends up on the user below.
        aty.findViewById(R.id.vRight).performClick();
        tap(aty, "拍照");
        sh.receiveResult(sh.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(sh.getNextStartedActivityForResult());
        aty.findViewById(R.id.vRight).performClick();
        tap(aty, "从相册选取");
        Intent album = sh.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        photo();
        sh.receiveResult(album, Activity.RESULT_OK, null);
        View submit = aty.findViewById(R.id.vButton).findViewById(R.id.btnAction);
        TestSupport.serverOutOfReach(true);
        submit.performClick();
        // The failed submit is over once its progress dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.serverOutOfReach(false);
        submit.performClick();
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        UserData u = UserUtils.LocalUser();
        assertTrue(u.SideImage, u.SideImage.endsWith("/files/101-sideImage-1.jpg"));
        // The front image, never picked, is not sent and stays null.
        assertNull(u.FrontImage);
    }

    /** The user's areas listed, or the no-data view. */
    @Test
    public void myRoutes() throws Exception {
        TestSupport.login();
        AreaActivity aty = open(AreaActivity.class, null);
        ListView lv = aty.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1's area names are joined without separators.
        assertEquals("河北省唐山市路南区", text(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvTitle)));
        assertEquals(View.GONE, aty.findViewById(R.id.lyNoData).getVisibility());

        UserData u = UserUtils.LocalUser();
        // With the user's areas set to null, the list comes up empty and the no-data view shows.
        u.Areas = null;
        UserUtils.setLocalUser(u);
        aty = open(AreaActivity.class, null);
        assertEquals(0, ((ListView) aty.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.lyNoData).getVisibility());
    }

    /** The page at xBaseAddr() is loaded under its title. */
    @Test
    public void webPage() {
        String url = BaseApplication.getInstance().getXBaseAddr() + "protocol.html";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", url);
        WebViewActivity aty = open(WebViewActivity.class, i);
        WebView wv = aty.findViewById(R.id.webView);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // The web view has JavaScript enabled.
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertEquals("用户协议", text(aty.findViewById(R.id.tvTitle)));
    }
}
