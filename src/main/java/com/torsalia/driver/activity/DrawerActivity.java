/*
 * Main screen for a driver after login: a navigation drawer holding a profile header, three
 * counters and setting rows, plus a tabbed pager of three order lists. init wires the drawer
 * toggle, the settings rows, placeholder counters, a local broadcast receiver, push registration
 * and the upgrade helper, then starts LocationService. Each onResume refreshes the profile,
 * requests the counters through responseCallBack and checks for an upgrade; the first onResume
 * also builds the fragments, the adapter and the tabs. Confirmation dialogs from settings rows and
 * from upgrade events all report back through dialogConfirmListener, which dispatches on the
 * integer tag given to showConfirmDialog.
 */
package com.torsalia.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.torsalia.BaseApplication;
import com.torsalia.bean.CounterResult;
import com.torsalia.bean.OrderData;
import com.torsalia.bean.UpgradeData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.driver.receiver.BaseBroadcastReceiver;
import com.torsalia.fragment.OrderListFragment;
import com.torsalia.service.LocationService;
import com.torsalia.utils.CST;
import com.torsalia.utils.Const;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UpgradeUtil;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

public class DrawerActivity extends BaseAppActivity {
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.tabs)
    TabLayout tabs;
    @InjectView(R.id.pager)
    ViewPager pager;

    private MyPagerAdapter adapter;
    MaterialDialog mMaterialDialog;
    SweetAlertDialog _alertDialog;
    /**
     * Tags passed to showConfirmDialog and switched on in dialogConfirmListener; they must stay
     * distinct because that one listener serves every dialog on this screen.
     */
    private final int tagCleanup = 101;
    private final int tagLogout = 102;
    private final int tagUpgradeFound = 103, tagUpgradeInstall = 104;
    /**
     * Set on the first onResume so the fragment list, adapter and tabs are built only once;
     * without it every resume would append three more fragments and add more tabs.
     */
    boolean _hasInited;

    /**
     * Positions in _fragments, matching the order fragments are added in onResume and the order of
     * TITLES in MyPagerAdapter.
     */
    final int IndexTodo = 0;
    final int IndexDoing = 1;
    final int IndexDone = 2;
    /**
     * Filled by onResume, read by MyPagerAdapter.getItem to serve pages, and by onActivityResult
     * to reach the in-delivery list at IndexDoing.
     */
    List<Fragment> _fragments = new ArrayList<>();
    BroadcastReceiver _receiver;


    @Override
    protected int getLayoutId() {
        return R.layout.aty_drawer_toggle;
    }

    @Override
    protected void getIntentBundle(Bundle extras) {}

    @Override
    protected void init() {
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("订单列表");

        // The toggle is also registered as the drawer listener, so its icon state follows the
        // drawer as it opens and closes.
        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open_string, R.string.close_string);
        actionBarDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);

        // initUpgrade must have created _upgradeUtil before onResume calls checkUpgrade on it.
        initSetting();
        initActions();
        initReceiver();
        initXGPush();
        initUpgrade();
        startService(new Intent(this, LocationService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning true for the home item marks the event as consumed; any other item falls
        // through to the base class.
        boolean bSelected = false;
        //抽屉打开/关闭
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START))
                mDrawerLayout.closeDrawers();
            else
                mDrawerLayout.openDrawer(Gravity.START);
            bSelected = true;
        }
        else {
            bSelected = super.onOptionsItemSelected(item);
        }
        return bSelected;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so changes made in ProfileActivity show in the drawer header when
        // this screen comes back.
        initProfile();
        _upgradeUtil.checkUpgrade();

        if (!this._hasInited)
        {
            this._hasInited = true;

            this._fragments.add(OrderListFragment.newInstance(CST.OrderStatusToDo, this));
            this._fragments.add(OrderListFragment.newInstance(CST.OrderStatusDoing, this));
            this._fragments.add(OrderListFragment.newInstance(CST.OrderStatusDelivery, this));

            this.adapter = new MyPagerAdapter(getSupportFragmentManager());
            this.pager.setAdapter(adapter);

            // The first tab is added as selected; setupWithViewPager then ties tab selection to
            // pager pages, with titles taken from getPageTitle.
            this.tabs.addTab(this.tabs.newTab(), true);
            this.tabs.addTab(this.tabs.newTab());
            this.tabs.addTab(this.tabs.newTab());

            this.tabs.setupWithViewPager(pager);
        }
    }

    UpgradeUtil _upgradeUtil;
    void initUpgrade()
    {
        _upgradeUtil = new UpgradeUtil(this);
        _upgradeUtil.setListener(upgradeListener);
    }

    /**
     * 初始化信鸽推送
     */
    private void initXGPush()
    {
        UserData uData = BaseApplication.getInstance().LocalUser();
        // The logged-in user's id is the push account, so pushes can target this driver; it is
        // final so the callbacks can log it.
        final String strID = uData.Id;
        XGPushConfig.enableDebug(this, true);
        XGPushManager.registerPush(this, strID, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                XLog.e(strID + " +++ register XGPush success. token:" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                XLog.e("+++ register XGPush fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    private void initActions() {
        // Placeholder values shown until the user/collectinfo response requested in initProfile
        // replaces them.
        this.initAction(R.id.action0, "0", "已送货");
        this.initAction(R.id.action1, "0", "累计收入");
        this.initAction(R.id.action2, "0.0", "货主评分");
    }
    /**
     * Each action view holds a value in tvTitle and a label in tvSubTitle; responseCallBack calls
     * this again with the fetched numbers.
     */
    private void initAction(int viewId, String title, String subtitle) {
        View vw = ButterKnife.findById(this, viewId);
        TextView tvTitle = (TextView)vw.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvSubTitle = (TextView)vw.findViewById(R.id.tvSubTitle);
        tvSubTitle.setText(subtitle);
    }


    @OnClick(R.id.navTopLeft)
    void openMenu() {
        this.mDrawerLayout.openDrawer(Gravity.LEFT);
    }
    void closeMenu() {
        this.mDrawerLayout.closeDrawers();
    }
    /**
     * Rows passed clickable false show text only and ignore taps; the profile header shares
     * clickListener with the clickable rows.
     */
    void initSetting() {
        View vProfile = ButterKnife.findById(this, R.id.ll_profile);
        vProfile.setClickable(true);
        vProfile.setOnClickListener(this.clickListener);

        initSettingRow(R.id.ll_wallet, R.drawable.ic_menu_wallet, "我的钱包", false);
        initSettingRow(R.id.ll_route, R.drawable.ic_menu_route, "我的路线", true);
        initSettingRow(R.id.ll_protocol, R.drawable.ic_menu_protocol, "用户协议", true);
        initSettingRow(R.id.ll_qa, R.drawable.ic_menu_qa, "常见问题", true);
        initSettingRow(R.id.ll_cache, R.drawable.ic_menu_cache, "清除缓存", true);
        initSettingRow(R.id.ll_version, R.drawable.ic_menu_version, "版本v1.3.1", false);
        initSettingRow(R.id.ll_quit, R.drawable.ic_menu_quit, "退出登录", true);
    }
    void initProfile() {
        View vProfile = ButterKnife.findById(this, R.id.ll_profile);
        ImageView ivAvatar = ButterKnife.findById(vProfile, R.id.ivAvatar);
        TextView tvName = ButterKnife.findById(vProfile, R.id.name_tv);
        TextView tvMobile = ButterKnife.findById(vProfile, R.id.phone_tv);

        // Logged in: show avatar, name and phoneDisplay, then request the counters; logged out: a
        // generic title, the bundled avatar and no request.
        if (UserUtils.hasLogined())
        {
            UserData userData = UserUtils.LocalUser();
            // An empty small-avatar URL falls back to a bundled image instead of asking Picasso to
            // load nothing.
            if (Utils.textIsNull(userData.AvatarImageSmall))
                ivAvatar.setImageResource(R.drawable.my_avatar);
            else {
                Picasso.with(DrawerActivity.this)
                        .load(userData.AvatarImageSmall)
                        .fit().centerCrop()
                        .placeholder(R.drawable.avatar_default)
                        .into(ivAvatar);
            }

            tvName.setText(userData.Name);
            tvMobile.setText(userData.phoneDisplay());
            // The reply reaches responseCallBack, where it is matched by the tag
            // "user/collectinfo" and turned into the three counters.
            HttpRequest.get(responseCallBack, "user/collectinfo", null, true);
        }
        else {
            ivAvatar.setImageResource(R.drawable.my_avatar);
            tvName.setText("个人中心");
            tvMobile.setText("");
        }
    }


    void initSettingRow(int layoutId, int imageId, String title, boolean clickable)
    {
        View container = ButterKnife.findById(this, layoutId);

        // The wallet row is hidden whatever arguments are passed, so its icon, title and
        // clickability are never applied.
        if (layoutId == R.id.ll_wallet)
            container.setVisibility(View.GONE); //隐藏钱包入口
        else {
            ImageView img = ButterKnife.findById(container, R.id.ivRow);
            // A non-positive image id hides the icon with INVISIBLE, which keeps its space so row
            // titles stay aligned.
            if (imageId > 0)
                img.setImageResource(imageId);
            else
                img.setVisibility(View.INVISIBLE);

            TextView tv = ButterKnife.findById(container, R.id.tvRow);
            tv.setText(title);
            if (layoutId == R.id.ll_quit)
                tv.setTextColor(getResources().getColor(R.color.main_red));

            if (clickable) {
                container.setClickable(true);
                container.setOnClickListener(this.clickListener);
            } else
                container.setClickable(false);
        }
    }
    /**
     * Routes taps by view id; navigation rows close the drawer after starting the next screen,
     * while the cache and quit rows only open a confirmation and act later in
     * dialogConfirmListener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_profile:
                    startAtyResult(ProfileActivity.class, null, false, CST.ATY_REQUEST_PROFILE);
                    closeMenu();
                    break;

                case R.id.ll_route:
                    startAty(AreaActivity.class, null, false);
                    closeMenu();
                    break;
                case R.id.ll_protocol: {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    // Both web rows build the page address from the application's base address
                    // plus a file name and pass it with a title as extras.
                    bundle.putString("url", BaseApplication.getInstance().getXBaseAddr() + "protocol.html");
                    startAty(WebViewActivity.class, bundle, false);
                    closeMenu();
                }
                break;
                case R.id.ll_qa: {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "常见问题");
                    bundle.putString("url", BaseApplication.getInstance().getXBaseAddr() + "question.html");
                    startAty(WebViewActivity.class, bundle, false);
                    closeMenu();
                }
                break;

                //清除缓存
                case R.id.ll_cache:
                    showConfirmDialog("","清除缓存之后，需要重新登录。\n是否确定要继续？", "确定", "取消", dialogConfirmListener, tagCleanup);
                    break;
                //退出登录
                case R.id.ll_quit:
                    showConfirmDialog("","是否确定要退出登录？", "确定", "取消", dialogConfirmListener, tagLogout);
                    break;
                default:
                    break;
            }
        }
    };


    BaseAppActivity.OnDialogConfirmListener dialogConfirmListener = new BaseAppActivity.OnDialogConfirmListener() {
        @Override
        public void onDialogConfirm(int tag) {
            switch (tag) {
                //清除缓存
                case tagCleanup:
                    // Wipes local storage and the in-memory user together, so the login screen
                    // starts with no saved session.
                    LocalStorage.getInstance(DrawerActivity.this).clean();
                    BaseApplication.getInstance().setLocalUser(null);   //清除本地数据
                    showToast("清除完毕！");
                    startAty(LoginActivity.class, null, true);
                    closeMenu();
                    break;

                //退出登录
                case tagLogout:
                    // The area is read before UserUtils.clear runs, because the logout request
                    // needs the current user's area name and id.
                    UserData userData = UserUtils.LocalUser();
                    Bundle bundle = new Bundle();
                    bundle.putString("areaname", userData.AreaName);
                    bundle.putString("areaid", userData.AreaId);
                    // The callback is null, so the logout result is not handled here; local logout
                    // goes ahead whatever the server replies.
                    HttpRequest.post(null, "user/logout", bundle, true);

                    UserUtils.clear();
                    // Replaces the push account registered in initXGPush with the string "*"
                    // before returning to login.
                    unregisterXGPush();

                    startAty(LoginActivity.class, null, true);
                    closeMenu();
                    break;

                case tagUpgradeFound:
                    // Uses the data stored by OnFoundUpgrade; this tag is only shown from there,
                    // so _upgradeData is already set when it arrives.
                    _upgradeUtil.downloadUpgrade(_upgradeData);
                    break;
                case tagUpgradeInstall:
                    _upgradeUtil.installUpgrade();
                    // Resets the application's upgrade state after handing the package to the
                    // installer.
                    BaseApplication.getInstance().setUpgradeState(CST.UpgradeDefault);
                    break;
                default:

                    break;
            }
        }
    };


    ResponseCallBack responseCallBack = new ResponseCallBack() {
        @Override
        public void start(String reqTag) {

        }

        @Override
        public void success(int respCode, String respMsg, String respData, String reqTag) {
            if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("user/logout")) {
                XLog.e("respData - " + respData + "; " + reqTag);
            }
            else if (respCode == HttpRequest.code.SUCCESS && reqTag.equals("user/collectinfo")) {
                if (!Utils.textIsNull(respData)) {
                    // A null parse result leaves the counters at their current values.
                    CounterResult cResult = GsonUtil.Json2Bean(respData, CounterResult.class);
                    if (cResult != null) {
                        initAction(R.id.action0, "" + cResult.OrderCount, "已送货");
                        initAction(R.id.action1, cResult.MoneyCount, "累计收入");
                        // With CommentSum "47" and CommentCount 10 the average is 4.7, passed to
                        // formatNumber with one decimal; a count of zero shows "0.0" instead of
                        // dividing by zero.
                        String strScore = cResult.CommentCount > 0 ?
                                Utils.formatNumber("" + (Double.parseDouble(cResult.CommentSum) / cResult.CommentCount), 1) : "0.0";
                        initAction(R.id.action2, strScore, "货主评分");
                    }
                }
            }
        }

        @Override
        public void fail(String msg, String reqTag) {

        }
    };


    UpgradeData _upgradeData;
    UpgradeUtil.UpgradeListener upgradeListener = new UpgradeUtil.UpgradeListener() {
        @Override
        public void OnFoundUpgrade(UpgradeData upgradeData) {
            // Kept in a field because the dialog only returns a tag; dialogConfirmListener reads
            // it back to start the download.
            _upgradeData = upgradeData;
            showConfirmDialog("", upgradeData.ChangeLog, "马上升级", "", dialogConfirmListener, tagUpgradeFound);
        }

        @Override
        public void OnNotFoundUpgrade() {
        }

        // The upgrade flow runs found, confirm, download, then a second confirm to install; these
        // callbacks report the download step with toasts.
        @Override
        public void OnStartDownload() {
            showToast("正在后台下载更新包...");
        }

        @Override
        public void OnSuccessDownload() {
            // Second dialog of the upgrade flow; confirming it reaches tagUpgradeInstall.
            showConfirmDialog("", "下载更新包完毕！", "马上安装", "", dialogConfirmListener, tagUpgradeInstall);
        }

        @Override
        public void OnFailedDownload(String msg) {
            showToast("下载更新包失败。" + msg);
        }

        @Override
        public void OnDownloading(long progress, long max) {
        }
    };



    private void unregisterXGPush()
    {
        XGPushManager.registerPush(this, "*",new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                XLog.e( " +++ unregister XGPush success. token:" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                XLog.e("+++ unregister XGPush fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    /**
     * 返回关闭应用程序
     */
    private boolean bQuit;
    @Override
    public void onBackPressed() {
        // The first press sets bQuit and shows a hint; a second press within 1600 ms quits. The
        // timer clears the flag and cancels itself so its thread ends after one run.
        if (!bQuit) {
            bQuit = true;
            showToast("再按一次退出程序");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bQuit = false;
                    timer.cancel();
                }
            }, 1600);
        }
        else {
            quitApp();
        }
    }


    private void quitApp() {
        // LocationService is stopped before the process is killed, since once killProcess runs
        // nothing later in this process can be relied on.
        Intent intent = new Intent(this, LocationService.class);
        stopService(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code set by the returning screen.
        switch (resultCode)
        {
            //更新订单
            case Const.reqcode.ORDER_MODIFY_QTY:
                // This result code carries an updated order as JSON in the "json" extra. It
                // replaces that order in the in-delivery tab.
                if (data.getExtras() != null)
                {
                    // IndexDoing selects the in-delivery fragment, which swaps in the parsed
                    // order.
                    OrderData orderData = GsonUtil.Json2Bean(data.getStringExtra("json"), OrderData.class);
                    OrderListFragment fragment = (OrderListFragment)_fragments.get(IndexDoing);
                    fragment.replaceOrder(orderData);
                }
            break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver from initReceiver so LocalBroadcastManager drops its reference
        // to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(_receiver);
        super.onDestroy();
    }

    private void initReceiver()
    {
        // The null check keeps the receiver registered at most once for this activity instance.
        if (_receiver == null)
        {
            _receiver = new BaseBroadcastReceiver() {
                @Override
                public void customAction(Context context, Intent intent) {
                    super.customAction(context, intent);
                    String action = intent.getAction();
                    switch (action) {
                        case "REFRESH_ORDER_LIST":
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void hadNetworkAction() {
                    super.hadNetworkAction();
                }

                @Override
                public void noNetworkAction() {
                    super.noNetworkAction();
                }
            };

            //注册本地广播接收者
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            // The filter admits only REFRESH_ORDER_LIST broadcasts sent through
            // LocalBroadcastManager; the network hooks above just delegate to
            // BaseBroadcastReceiver.
            broadcastManager.registerReceiver(_receiver, new IntentFilter("REFRESH_ORDER_LIST"));
        }
    }


    /**
     * Serves pages from the activity's _fragments list and titles from TITLES; both need three
     * entries in the same order, since getCount uses TITLES.length while getItem indexes the list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter
    {
        private final String[] TITLES = { "新订单", "配送中", "已完成"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return _fragments.get(position);
        }
    }

}
