/*
 * Base activity that subclasses extend by supplying a layout id, an init step and intent-extra
 * handling, which onCreate calls in that order. It also offers helpers to start activities with
 * optional extras, and to show toasts, a confirm dialog and a loading dialog. Each dialog is held
 * in a field so it can be dismissed later and on destroy. A relogin prompt uses the same dialog
 * and a shared listener keyed by an integer tag.
 */
package com.torsalia.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetLoadingDialog;

import com.torsalia.driver.R;
import com.torsalia.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 基础Activity
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Latest dialog built by showConfirmDialog; dismissDialog and the button handlers act on
     * whatever this field holds when they run.
     */
    MaterialDialog mMaterialDialog;

    /**
     * Null when no loading dialog is showing; closeLoading resets it.
     */
    SweetLoadingDialog _loadingDialog;
    /**
     * Tag passed through showConfirmDialog so confirmListener knows the confirm came from reLogin.
     */
    final  int RELOGIN = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject so the views exist. Extras are read
        // before init so subclasses can use them there; with no extras the bundle passed is null.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        getIntentBundle(getIntent().getExtras());

        init();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the activity goes away, so none is left showing for a
        // finished activity.
        dismissDialog();
        closeLoading();
        super.onDestroy();
    }

    protected abstract int getLayoutId();
    protected abstract void init();
    protected abstract void getIntentBundle(Bundle bundle);

    public void startAty(Class<?> cls, Bundle bundle, boolean finishMe)
    {
        Intent i = new Intent(BaseAppActivity.this, cls);
        // Extras are attached only for a non-null, non-empty bundle; otherwise the intent goes out
        // without extras.
        if(bundle != null && bundle.size() > 0){
            i.putExtras(bundle);
        }
        startActivity(i);

        if(finishMe)
            finish();
    }

    /**
     * Same as startAty but launches for a result, with code as the request code.
     */
    public void startAtyResult(Class<?> cls, Bundle bundle, boolean finishMe, int code)
    {
        Intent i = new Intent(BaseAppActivity.this, cls);
        if(bundle != null && bundle.size() > 0){
            i.putExtras(bundle);
        }
        startActivityForResult(i, code);

        if(finishMe)
            finish();
    }


    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog(){
        if( mMaterialDialog != null)
            mMaterialDialog.dismiss();
    }
    public void showAlertDialog(String content){
        // Empty title and cancel text leave only a confirm button, with no listener and tag 0.
        showConfirmDialog("", content, "我知道啦", "", null, 0);
    }
    /**
     * Title and buttons whose text Utils.textIsNull reports as empty are left out. Confirm
     * dismisses the dialog, then passes iTag to the listener, if there is one. Cancel only
     * dismisses.
     */
    public void showConfirmDialog(String title, String content, String ConfirmText, String CancelText, OnDialogConfirmListener onDialogConfirmListener, final int iTag){
        mMaterialDialog = new MaterialDialog(this)
                .setMessage(content)
                .setCanceledOnTouchOutside(true);

        if( !Utils.textIsNull(title))
            mMaterialDialog.setTitle(title);


        // Final copy so the anonymous click handler can capture it.
        final OnDialogConfirmListener listener = onDialogConfirmListener;
        if( !Utils.textIsNull(ConfirmText)){
            mMaterialDialog.setPositiveButton(ConfirmText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            if( listener != null){
                                listener.onDialogConfirm(iTag);
                            }
                        }
                    });
        }

        if( !Utils.textIsNull(CancelText)){
            mMaterialDialog.setNegativeButton(CancelText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
        }

        mMaterialDialog.show();
    }

    public void showLoading(String content){
        // Closing first keeps at most one loading dialog tracked in _loadingDialog.
        closeLoading();

        _loadingDialog = new SweetLoadingDialog(BaseAppActivity.this);
        _loadingDialog.setCancelable(true);
        _loadingDialog.setCanceledOnTouchOutside(true);

        _loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.main_white));
        _loadingDialog.setTitleText(content);

        _loadingDialog.show();
    }

    public void closeLoading(){
        if( _loadingDialog != null ){
            _loadingDialog.dismiss();
            _loadingDialog = null;
        }
    }

    /**
     * Replaces any open dialog with a confirm-only prompt tagged RELOGIN, handled by
     * confirmListener.
     */
    public  void reLogin(){
        dismissDialog();
        showConfirmDialog("", "登录账号异常，请重新登录", "重新登录","", confirmListener, RELOGIN);
    }

    OnDialogConfirmListener confirmListener = new OnDialogConfirmListener() {

        @Override
        public void onDialogConfirm(int tag) {
            // Only RELOGIN is handled; other tags do nothing. It opens LoginActivity with
            // isRelogin set to true and finishes this activity.
            switch (tag){
                case RELOGIN:{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRelogin", true);
                    startAty(LoginActivity.class, bundle, true);
                    break;
                }
            }
        }
    };

    public interface OnDialogConfirmListener{
        public void onDialogConfirm(int tag);
    }

    /**
     * Focuses the field at once, then asks for the soft keyboard after 400 ms on the Timer's own
     * thread. The timer is cancelled after that single run.
     */
    public void showInput(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
                timer.cancel();
            }
        }, 400);
    }
}
