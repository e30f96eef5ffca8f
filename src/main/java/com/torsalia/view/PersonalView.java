/*
 * Shows the logged-in user's page: name, phone and avatar, three counter tiles, and a menu list
 * that opens other screens or asks to clear data. Construction fills the profile and sends a
 * "user/collectinfo" request, then sets placeholder tiles, then builds the menu. onResume repeats
 * the profile fill and the request. Confirmation dialogs for clearing the cache and logging out
 * report back through onConfirm, matched by tag. HTTP replies arrive in success, which rewrites
 * the tiles from the parsed counters.
 */
package com.torsalia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.BitmapUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.torsalia.BaseApplication;
import com.torsalia.bean.CounterResult;
import com.torsalia.bean.MenuData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.AreaActivity;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.driver.activity.LoginActivity;
import com.torsalia.driver.activity.OrderCommentedActivity;
import com.torsalia.driver.activity.OrderDeliveryActivity;
import com.torsalia.driver.activity.ProfileActivity;
import com.torsalia.driver.activity.WebViewActivity;
import com.torsalia.driver.adapter.MenuAdapter;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PersonalView extends BaseView implements SweetAlertDialog.OnAlertConfirmListener, ResponseCallBack {

    /**
     * Package-private so the generated injector can assign these four views.
     */
    @InjectView(R.id.listView)
    ListView mLv;

    @InjectView(R.id.tvNickname)
    TextView tvName;

    @InjectView(R.id.tvPhone)
    TextView tvPhone;

    @InjectView(R.id.imgAvatar)
    ImageView imgAvatar;

    /**
     * Created lazily on the first initProfile with a logged-in user and reused afterwards.
     */
    BitmapUtils mBitmapUtils;

    /**
     * Passed to showAlertDialog and matched again in onConfirm, so the two values must stay
     * distinct.
     */
    private final int tagCleanup = 101;
    private final int tagLogout = 102;
    private MenuAdapter _adapter;

    /**
     * The init calls dereference the view fields, so they rely on those fields being set by the
     * time the super constructor returns.
     */
    public PersonalView(BaseActivity activity) {
        super(activity, R.layout.page_person);

        initProfile();

        initActions();

        initMyItems();
    }

    /**
     * Returns without touching the views when no user is logged in, which also skips the counter
     * request. Since onResume calls this too, the counters are requested again on every resume.
     */
    private void initProfile() {
        if(!UserUtils.hasLogined()) return;

        tvName.setText(UserUtils.LocalUser().FullName());
        tvPhone.setText(UserUtils.LocalUser().Phone);

        imgAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String imgSmall = UserUtils.LocalUser().AvatarImageSmall;
        // The avatar resource passed here is the default image for the BitmapUtils used for the
        // avatar.
        if(mBitmapUtils==null) mBitmapUtils = BaseApplication.getDisplay(getActivity(), R.drawable.my_avatar);
        // With an empty small-avatar address nothing is loaded and the image view keeps what it
        // had.
        if(!Utils.textIsNull(imgSmall)) mBitmapUtils.display(imgAvatar, imgSmall);

        // The path doubles as the request tag, and success compares reqTag against this same
        // string to choose the tile update.
        HttpRequest.get(this, "user/collectinfo", null, true);
    }

    /**
     * Placeholder values shown until a successful counters reply rewrites each tile through
     * initAction.
     */
    private void initActions(){
        initAction(R.id.action0, "0", "已送货");
        initAction(R.id.action1, "0", "累计收入");
        initAction(R.id.action2, "0.0", "货主评分");
    }

    /**
     * Each tile is looked up in the root view and must contain tvTitle and tvSubTitle children; a
     * missing tile id is skipped silently. The same method serves both placeholders and server
     * values.
     */
    private void initAction(int action, String title, String subtitle){
        View actionView = this.getRootView().findViewById(action);
        if( actionView==null ) return;

        TextView tvTitle = (TextView) actionView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvSubTitle = (TextView) actionView.findViewById(R.id.tvSubTitle);
        tvSubTitle.setText(subtitle);
    }

    private void initMyItems() {
        // The four arrays are read in parallel by index, and the loop runs over titles.length, so
        // every array needs at least that many entries. Positions 0 and 3 hold the key "-" and
        // image 0.
        int[] actions = {0, R.drawable.ic_setting_wallet, R.drawable.ic_my_region, 0,
                R.drawable.ic_setting_protocol, R.drawable.ic_setting_help,
                R.drawable.ic_setting_clean, R.drawable.ic_setting_upgrade};

        String[] titles = {"-", "我的钱包", "我的路线", "-", "用户协议", "常见问题", "清除缓存", "版本更新"};
        String[] keys = {"-", "wallet", "routes", "-", "protocol", "question",
                "clear_cache", "upgrade"};
        // Only the last entry gets a subtitle, the current version from the application data.
        String[] messages = {"", "", "","", "", "","",
                "当前版本" + BaseApplication.getInstance().getAppData().AppVersion};

        ArrayList<MenuData> list = new ArrayList<MenuData>();
        for (int i = 0; i < titles.length; i++) {
            MenuData item = new MenuData();
            item.Key = keys[i];
            item.Title = titles[i];
            item.SubTitle = messages[i];
            item.ImageId = actions[i];

            list.add(item);
        }

        _adapter = new MenuAdapter(getActivity(), list);
        mLv.setAdapter(_adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the item's Key. "clear_cache" asks for confirmation, and "routes"
                // opens AreaActivity. "protocol" and "question" open WebViewActivity with a title
                // and a url made from the base address plus a page name. Keys with no branch, such
                // as "wallet", do nothing.
                MenuData mData = _adapter.getItem(position);

                if (mData.Key.equals("quit")) {
                    Logout();
                    return;
                } else if (mData.Key.equals("orders")) {
                    return;
                } else if (mData.Key.equals("clear_cache")) {
                    cleanup();
                } else if (mData.Key.equals("routes")) {
                    getActivity().startAty(AreaActivity.class, null, false);
                } else if (mData.Key.equals("protocol")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", BaseApplication.getInstance().getXBaseAddr() + "protocol.html");
                    getActivity().startAty(WebViewActivity.class, bundle, false);
                } else if (mData.Key.equals("question")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "常见问题");
                    bundle.putString("url", BaseApplication.getInstance().getXBaseAddr() + "question.html");
                    getActivity().startAty(WebViewActivity.class, bundle, false);
                }
            }
        });
    }

    /**
     * Only shows the dialog; the clearing itself runs in onConfirm under tagCleanup.
     */
    private void cleanup() {
        getActivity().showAlertDialog("清除缓存，需要重新登录\n是否继续？",
                "继续", "取消", this, tagCleanup);
    }

    private void Logout() {
        getActivity().showAlertDialog("是否确定要退出登录？",
                "确定", "取消", this, tagLogout);
    }

    /**
     * For tagCleanup, it wipes local storage, the local user and the app cache, then opens
     * LoginActivity. For tagLogout, it sends the logout request, clears the user, unregisters push
     * and opens LoginActivity. Any other tag is ignored.
     */
    @Override
    public void onConfirm(int tag) {
        switch (tag){
            case tagCleanup:
                LocalStorage.getInstance(getActivity()).clean();

                BaseApplication.getInstance().setLocalUser(null);
                BaseApplication.clearCache(getActivity());

                getActivity().showToast("清除完毕！");
                getActivity().startAty(LoginActivity.class, null, true);
                break;
            case tagLogout:
                // The area name and id must be read before UserUtils.clear below.
                UserData userData = UserUtils.LocalUser();

                List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
                pInfo.add(new BasicNameValuePair("areaname", userData.AreaName));
                pInfo.add(new BasicNameValuePair("areaid", userData.AreaId));
                // With a null callback the logout reply is not delivered to this view's success
                // method.
                HttpRequest.post(null,"user/logout", pInfo, true);

                UserUtils.clear();
                unregisterXGPush();

                getActivity().startAty(LoginActivity.class, null, true);
                break;
            default:
                break;
        }
    }

    private void unregisterXGPush() {
        // 根据account反注册
        XGPushManager.registerPush(getActivity().getCurrentContext(), "*", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                XLog.e(" +++ unregister XGPush success. token:" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                XLog.e("+++ unregister XGPush fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    /**
     * Empty: nothing happens when a request starts.
     */
    @Override
    public void start(String reqTag) {

    }

    /**
     * Refreshes the name, phone, avatar and counters each time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        initProfile();
    }

    /**
     * Goes through the same confirmation dialog as the quit path, so the logout only happens after
     * onConfirm.
     */
    @OnClick(R.id.btnQuit)
    void clickExit(){
        Logout();
    }

    @OnClick(R.id.imgAvatar)
    void clickAvatar() {
        gotoProfile();
    }

    @OnClick(R.id.tvNickname) void clickNickName(){
        gotoProfile();
    }

    /**
     * The first two tiles both open OrderDeliveryActivity; the rating tile opens
     * OrderCommentedActivity.
     */
    @OnClick(R.id.action0)
    void clickAction0(){
        getActivity().startAty(OrderDeliveryActivity.class, null, false);
    }

    @OnClick(R.id.action1)
    void clickAction1(){
        getActivity().startAty(OrderDeliveryActivity.class, null, false);
    }

    @OnClick(R.id.action2)
    void clickAction2(){
        getActivity().startAty(OrderCommentedActivity.class, null, false);
    }

    private void gotoProfile(){
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), ProfileActivity.class);
        // Started from the activity, so its result goes to the activity's onActivityResult,
        // not to this view.
        getActivity().startActivityForResult(intent, CST.ATY_REQUEST_PROFILE);
    }

    /**
     * Only CODE_SUCCESS replies are acted on. A logout reply is only logged. A counters reply with
     * an empty body, or one that parses to null, leaves the tiles unchanged.
     */
    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {
        if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("user/logout")) {
            XLog.e("respData - " + respData + "; " + reqTag);
        } else if(respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("user/collectinfo")){
            if(Utils.textIsNull(respData)) return;

            CounterResult cResult = GsonUtil.Json2Bean(respData, CounterResult.class);
            if(cResult!=null){
                initAction(R.id.action0, "" + cResult.OrderCount, "已送货");
                initAction(R.id.action1, cResult.MoneyCount, "累计收入");
                // The rating is CommentSum divided by CommentCount, passed to formatNumber with 1.
                // For example, sum "45" and count 10 pass "4.5". A count of zero shows "0.0"
                // instead of dividing, and a non-numeric CommentSum makes parseDouble throw
                // NumberFormatException.
                initAction(R.id.action2, (cResult.CommentCount>0)
                        ? Utils.formatNumber(""+Double.parseDouble(cResult.CommentSum)/cResult.CommentCount, 1)
                        : "0.0", "货主评分");
            }
        }
    }

    /**
     * Empty: on failure the tiles keep their current values.
     */
    @Override
    public void fail(String msg, String reqTag) {

    }
}
