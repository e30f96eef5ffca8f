/*
 * Shared base for the app's screens. onCreate sets the subclass layout, injects its views, then
 * hands the launch intent to getIntentData and calls init, so subclasses may use injected views in
 * both. It keeps at most one alert dialog and one loading dialog per screen. Each show replaces
 * the open one, and onDestroy dismisses both. Lifecycle hooks track whether this screen is in the
 * foreground, report resume and pause to the analytics agent, and keep one app-wide active flag.
 * It also offers helpers for starting screens, the soft keyboard, toasts, the navigation bar, a
 * photo source chooser and reading an image from a uri.
 */
package com.torsalia.driver.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetLoadingDialog;

import com.baoyz.actionsheet.ActionSheet;
import com.umeng.analytics.MobclickAgent;
import com.torsalia.driver.R;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: activity for all
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static, so it is shared by every screen: any onResume sets it, and onStop clears it only
     * when no process of this app's package is in the foreground.
     */
    private static boolean bAppActive = false;

    /**
     * Set to this activity in onCreate; getCurrentContext returns null before that.
     */
    private Context mContext;
    /**
     * getClass runs on the actual instance, so this holds the full name of the concrete subclass,
     * not of BaseActivity.
     */
    public final String PAGE_NAME = getClass().getName();
    /**
     * True between onResume and onPause; showLoading shows nothing while it is false.
     */
    private boolean bForground;
    /**
     * Built on the first showToast call and reused after that, so each message updates and reshows
     * the same toast.
     */
    private Toast toast;

    SweetAlertDialog _alertDialog;// 弹出提示框
    /**
     * Holds at most one loading dialog; showLoading closes the previous one first, and onDestroy
     * closes it.
     */
    SweetLoadingDialog _loadingDialog;

    boolean _hasLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Cleared on every onCreate, including when the screen is created again.
        _hasLoaded = false;

        // The content view must be set before ButterKnife.inject, which looks the bound views up
        // in it.
        setContentView(getLayoutId());

        //init ViewInjector
        ButterKnife.inject(this);

        // Both run inside a subclass's call to super.onCreate, so views are injected by then, and
        // any subclass code after super.onCreate runs after init.
        getIntentData(getIntent());
        init();
    }

    public Context getCurrentContext() {
        return mContext;
    }

    public boolean umengSwitch() {
        return true;
    }

    /**
     * 获取lay_id
     */
    public abstract int getLayoutId();

    /**
     * 获取Intent数据
     *
     * @param intent
     */
    public abstract void getIntentData(Intent intent);

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * Start another activity with or without extras.<br/>
     *
     * @param cls    跳入的Activity的类
     * @param bundle 携带的参数数据
     */
    public void startAty(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Extras are copied only when the bundle is non-null and holds at least one entry.
        Intent intent = new Intent(this, cls);
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        // With isFinish this screen finishes right after the new one starts, so it is taken off
        // the back stack.
        if (isFinish) {
            finish();
        }
    }

    public void startAtyResult(Class<?> cls, Bundle bundle, boolean isFinish, int reqCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        // reqCode is what the result comes back with; if isFinish is true this screen finishes at
        // once and will not be there to receive the result.
        startActivityForResult(intent, reqCode);
        if (isFinish) {
            finish();
        }
    }

    /**
     * 隐藏输入法
     *
     * @param et
     */
    public void hideInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cursor is hidden as well, and showInput does not turn it back on.
        et.setCursorVisible(false);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     *
     * @param et
     */
    public void showInput(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // Focus is requested at once, but the keyboard is asked for 400 ms later on the Timer's
        // thread. The timer cancels itself after its single run so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
                timer.cancel();
            }
        }, 400);
    }

    /**
     * 使用MsgBox显示消息
     *
     * @param msg
     */
    public void showMsgDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // With a null or empty message the dialog shows with no message and no buttons.
        if (!TextUtils.isEmpty(msg)) builder.setMessage(msg);
        builder.show();
    }

    public interface OnAlertConfirmListener {
        public void onConfirm(int tag);
    }

    public void showAlertDialog(String title, String confirmButton, String cancelButton,
                                final SweetAlertDialog.OnAlertConfirmListener listener) {
        // Uses tag 0 for the confirm callback.
        showAlertDialog(title, confirmButton, cancelButton, listener, 0);
    }

    /**
     * 使用AlertDialog显示消息
     *
     * @param title
     * @param confirmButton
     * @param cancelButton
     * @param tag
     * @param listener
     */
    public void showAlertDialog(String title, String confirmButton, String cancelButton,
                                final SweetAlertDialog.OnAlertConfirmListener listener, int tag) {
        // Any open alert is dismissed first, so _alertDialog always refers to the newest one.
        dismissDialog();
        this._alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTag(tag)
            .setTitleText(title)
            .setContentText("")
            .setCancelText(cancelButton)
            .setConfirmText(confirmButton)
            .showCancelButton(true)
            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            })
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // The tag is read back from the dialog, so one listener can tell several
                    // dialogs apart. The dialog closes after the listener runs; with a null
                    // listener it simply closes.
                    if (listener != null) listener.onConfirm(sDialog.getTag());
                    sDialog.dismissWithAnimation();
                }
            });
        this._alertDialog.show();
    }

    /**
     * Same as showAlertDialog but with the confirm style, and the confirm button does not close
     * the dialog.
     */
    public void showConfirmDialog(String title, String confirmButton, String cancelButton,
                                final SweetAlertDialog.OnAlertConfirmListener listener, int tag) {
        dismissDialog();
        this._alertDialog = new SweetAlertDialog(this, SweetAlertDialog.CONFIRM_TYPE)
                .setTag(tag)
                .setTitleText(title)
                .setContentText("")
                .setCancelText(cancelButton)
                .setConfirmText(confirmButton)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Confirming leaves the dialog open; it stays until the listener, cancel,
                        // dismissDialog or onDestroy closes it.
                        if (listener != null) listener.onConfirm(sDialog.getTag());
                    }
                });

        this._alertDialog.show();
    }

    /**
     * 使用自动进度条显示消息
     *
     * @param message
     */
    public void showLoading(String message) {
        if (bForground) {//仅在前台显示
            // Any loading dialog already showing is replaced.
            closeLoading();
            _loadingDialog = new SweetLoadingDialog(this);
            // The user can cancel it with back or by touching outside, so it may already be gone
            // when closeLoading runs.
            _loadingDialog.setCancelable(true);
            _loadingDialog.setCanceledOnTouchOutside(true);
            _loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.main_white));
            _loadingDialog.setTitleText(message);
            _loadingDialog.show();
        }
    }


    public void dismissDialog() {
        // Dismisses at once without animation and drops the reference; does nothing when no alert
        // is open.
        if (_alertDialog != null) {
            _alertDialog.dismiss();
            _alertDialog = null;
        }
    }

    public void closeLoading() {
        // Does nothing when no loading dialog is open.
        if (this._loadingDialog != null) {
            _loadingDialog.dismiss();
            _loadingDialog = null;
        }
    }

    /**
     * Fills the navigation bar barId: navTitle shows title, navTopRight shows rightText and is
     * hidden when it is empty. Clicks on navTopLeft and navTopRight go to onClickNavigationBar.
     */
    public void initNavigationBar(int barId, String title, String rightText) {
        View bar = findViewById(barId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passes on the clicked view's id, so overrides tell navTopLeft from
                // navTopRight by comparing it with those ids.
                onClickNavigationBar(v.getId());
            }
        };
        bar.findViewById(R.id.navTopLeft).setOnClickListener(listener);
        ((TextView) bar.findViewById(R.id.navTitle)).setText(title);
        TextView tvRight = (TextView) bar.findViewById(R.id.navTopRight);
        tvRight.setText(rightText);
        tvRight.setVisibility(Utils.textIsNull(rightText) ? View.GONE : View.VISIBLE);
        // The right view gets the listener even when it is hidden.
        tvRight.setOnClickListener(listener);
    }

    /**
     * Called with the id of the clicked navigation bar view; subclasses act on it.
     */
    public void onClickNavigationBar(int viewId) {
    }

    /**
     * 点击回退执行的动作
     */
    public void finishDelayed() {
        // Finishes at once; no delay is applied here.
        finish();
    }

    /**
     * 显示消息
     *
     * @param msg
     */
    public void showToast(String msg) {
        // The toast is created only on the first call; later calls just replace its text and show
        // it again.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }
        this.toast.setText(msg);
        this.toast.show();
    }

    /**
     * 隐藏软键盘方法。
     */
    public void KeyBoardCancel() {
        // 隐藏软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and then there is
        // nothing to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 记录app活动状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Gates showLoading; it stays true only until the next onPause.
        bForground = true;
        MobclickAgent.onResume(this);

        // Whichever screen resumes marks the whole app active.
        bAppActive = true;
        XLog.e("onResume - " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        bForground = false;

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Checked after super.onStop: if another screen of the app has come forward, the process
        // is still in the foreground and the flag stays set.
        if (!isAppOnForeground()) {
            bAppActive = false;
        }

        XLog.e("onStop - " + this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        XLog.e("onDestroy - " + this.getClass().getSimpleName());
        // Both dialogs are closed before super.onDestroy, so neither is left attached to a
        // destroyed activity.
        dismissDialog();
        closeLoading();
        super.onDestroy();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.
            getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;

        // Only a process whose name equals the package name exactly and whose importance is
        // IMPORTANCE_FOREGROUND counts. A process named with a suffix after the package name does
        // not match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void reLogin() {
        dismissDialog();
        this._alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("登录账号异常，请重新登录")
                .setContentText("")
                .setCancelText(null)
                .setConfirmText("重新登录")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The login screen is started with isRelogin=true, and this screen is not
                        // finished, so it stays below the login screen.
                        sDialog.dismissWithAnimation();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRelogin", true);
                        startAty(LoginActivity.class, bundle, false);
                    }
                });
        this._alertDialog.show();
    }

    public void showPhotoOptions(ActionSheet.ActionSheetListener listener, String tip) {
        // The activity's theme is switched to the ActionSheet style before the sheet is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTag("photo")
                .setContextTitle(tip)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选取")
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }

    /**
     * 解析图片成bitmap
     *
     * @param uri
     * @return
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            InputStream in = getContentResolver().openInputStream(uri);
            // If the data does not decode, decodeStream gives null, compress then throws, and the
            // catch turns that into a null result.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // The bitmap is also compressed to JPEG at quality 80 into out; the value returned is
            // the bitmap decoded from the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            // Any failure, such as a uri that cannot be opened, ends with a null return.
            e.printStackTrace();
            XLog.e(e.getMessage());

            bitmap = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
