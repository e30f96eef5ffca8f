/*
 * Collects a new driver's name and gender and registers them. onCreate reads phone and code from
 * the intent extras and wires the back, save and gender controls. clickSave posts the registration
 * while a progress dialog shows, and success either stores the returned user and opens the main
 * screen or shows the server's message.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.actionsheet.ActionSheet;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends FragmentActivity implements
		ActionSheet.ActionSheetListener, ResponseCallBack {

	TextView btnBack;
	TextView btnSave;
	EditText etName;
	RelativeLayout lyGender;
	TextView tvGender;
	TextView tvPhone;

	/**
	 * Both start as empty strings and stay that way when no extras bundle is given; they are sent
	 * unchanged as phone and code.
	 */
	private String _strCode;
	private String _strPhone;

	UserData _userData;

	private SweetAlertDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register);

		Bundle bundle = getIntent().getExtras();
		_strPhone = "";
		_strCode = "";
		if (bundle != null) {
			_strPhone = bundle.getString("phone");
			_strCode = bundle.getString("code");
		}

		btnSave = (TextView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickSave();
			}
		});

		etName = (EditText) findViewById(R.id.etName);
		tvGender = (TextView) findViewById(R.id.tvGender);
		// Defaults to "先生", so saving without opening the sheet registers gender "1".
		tvGender.setText("先生");
		
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPhone.setText(_strPhone);

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				RegisterActivity.this.finish();
			}
		});

		lyGender = (RelativeLayout) findViewById(R.id.lyGender);
		lyGender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickGender();
			}
		});

		etName.setFocusable(true);
		etName.requestFocus();
	}

	void clickGender() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setContextTitle("选择性别").setCancelButtonTitle("取消")
				.setOtherButtonTitles("先生", "女士")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the first button title; this sheet has no tag because the activity shows no
		// other sheet.
		tvGender.setText(index == 0 ? "先生" : "女士");
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	void clickSave() {
		String strName = etName.getText().toString();
		if (Utils.textIsNull(strName)) {
			etName.requestFocus();
			Toast.makeText(this, getString(R.string.hint_name),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String strGender = tvGender.getText().toString();

		List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
		pInfo.add(new BasicNameValuePair("phone", _strPhone));
		pInfo.add(new BasicNameValuePair("code", _strCode));
		// The type "1" and an empty location are fixed for every registration from this screen.
		pInfo.add(new BasicNameValuePair("type", "1"));
		pInfo.add(new BasicNameValuePair("name", strName));
		pInfo.add(new BasicNameValuePair("location", ""));
		pInfo.add(new BasicNameValuePair("gender", strGender.equals("先生") ? "1" : "0"));

		HttpRequest.post(this, "user/reg", pInfo, false);
		// The dialog is shown after posting and closed by success or fail.
		showLoading("努力加载中...");
	}

	@Override
	public void start(String reqTag) {
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {
		// Only a success code with non-empty data moves on. Any other reply closes the dialog and
		// shows the server's message.
		if (respCode == HttpRequest.CODE_SUCCESS && !Utils.textIsNull(respData)) {
			closeLoading();
			UserData uData = GsonUtil.Json2Bean(respData, UserData.class);
			UserUtils.setLocalUser(uData);
			gotoMain();
		} else {
			closeLoading();
			Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
		}
	}

	private void gotoMain() {
		// The register request code is returned as the result code to the launching activity.
		setResult(CST.ATY_REQUEST_REGISTER);
		Intent it = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TOP removes activities above an existing MainActivity, and
		// NO_HISTORY keeps the started MainActivity off the back stack once the user leaves it.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(it);
		finish();
	}

	@Override
	public void fail(String msg, String reqTag) {
		// A failure only closes the dialog, with no message, unlike an unsuccessful reply.
		closeLoading();
	}

	/**
	 * Dismisses and drops the dialog, and does nothing when none is held, so success and fail can
	 * both call it.
	 */
	private void closeLoading() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	private void showLoading(String title) {
		// Any dialog still held is dismissed first, so pd keeps only one.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		pd = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		// Cancelling with back or an outside touch leaves pd set; closeLoading dismisses it again
		// when the reply arrives.
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		pd.getProgressHelper().setBarColor(
				getResources().getColor(R.color.main_color));
		pd.setTitleText(title);
		pd.show();
	}
}
