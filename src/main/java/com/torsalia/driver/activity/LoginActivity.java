/*
 * Signs a driver in with a phone number and an SMS code. The send button on the code row posts
 * user/prelogin and starts a shared countdown. The login button posts user/login with the phone,
 * the code, type 0 and the stored location address. Both replies arrive in success and are told
 * apart by reqTag, which is compared with the endpoint path. A successful login stores the user
 * and opens MainActivity, while an unregistered reply opens RegisterActivity with the phone and
 * code.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.SMSCodeTimer;
import com.torsalia.utils.StringUtils;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements ResponseCallBack {

    @InjectView(R.id.vPhone)  View phoneView;
    @InjectView(R.id.vSMSCode) View smsCodeView;

	/**
	 * Set in init from the inner editText of each row, and null until init runs.
	 */
	EditText etPhone, etSMSCode;

	/**
	 * Static, so one countdown is shared by every instance and outlives this one. initEtView
	 * points it at the current sender view, and onDestroy lets go of it.
	 */
	private static SMSCodeTimer _SMStimer = new SMSCodeTimer();

	/**
	 * The code row's textView, used both as the send button and as the countdown's display.
	 */
	private TextView mSMSSender;
	/**
	 * The phone number from the last send tap; the prelogin success toast shows it.
	 */
	private String mStrPhone;

	@Override
	public int getLayoutId() {
		return R.layout.aty_login;
	}

	@Override
	public void getIntentData(Intent intent) {
	}

	@Override
	public void init() {

		// -1 for senderTextId means the phone row has no side button, so its text and divider are
		// hidden.
		etPhone    = initEtView(phoneView,   R.string.placeholder_phone,   InputType.TYPE_CLASS_PHONE, -1, R.drawable.ic_phone);
		etSMSCode  = initEtView(smsCodeView, R.string.placeholder_smscode, InputType.TYPE_CLASS_NUMBER, R.string.send_smscode, R.drawable.ic_pwd);


		showInput(etPhone);

		// clicklogin later reads LocationAddress from the app data and sends an empty string when
		// it is not set.
		BaseApplication.getInstance().startLocation();
	}

	/**
	 * Fills one input row found inside v. Any argument of 0 or less leaves that part unset, and
	 * for senderTextId or imgResId it also hides the matching view.
	 */
	private EditText initEtView(View v, int hint, int inputType, int senderTextId, int imgResId) {

		EditText et = ButterKnife.findById(v, R.id.editText);
		TextView tv = ButterKnife.findById(v, R.id.textView);

		ImageView iv = ButterKnife.findById(v, R.id.imageView);
		View ln      = ButterKnife.findById(v, R.id.line);

		if (inputType > 0) et.setInputType(inputType);
		if (hint > 0)      et.setHint(hint);

		// Only the code row passes a sender text, so mSMSSender and the timer's view end up as
		// that row's textView.
		if (senderTextId > 0) {
			tv.setText(senderTextId);
			mSMSSender = tv;
			_SMStimer.setTextView(mSMSSender);
			mSMSSender.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickSendSMS();
				}
			});

		} else {
			tv.setVisibility(View.GONE);
			ln.setVisibility(View.GONE);
		}

		if (imgResId > 0) {
			iv.setImageResource(imgResId);
		} else {
			iv.setVisibility(View.GONE);
		}
		return et;
	}

	@Override
    protected void onResume() {
    	super.onResume();

    	// A countdown that isFinished reports as still running is stopped each time the screen
    	// resumes.
    	if (!_SMStimer.isFinished()) {
			_SMStimer.stop();
		}
    }

	@Override
	protected void onDestroy() {
		_SMStimer.setTextView(null);
		super.onDestroy();
	}

	private void clickSendSMS() {
		mStrPhone = etPhone.getText().toString();
		// The checks run in order: an empty phone, then a failed isMobilePhone check. Either one
		// shows a toast, returns focus to the phone box and sends nothing.
		if (Utils.textIsNull(mStrPhone)) {
			showToast("请输入手机号");
			etPhone.requestFocus();
		} else if (!StringUtils.isMobilePhone(mStrPhone)) {
			showToast("请输入正确的手机号");
			etPhone.requestFocus();
		} else {
			
			List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
		    pInfo.add(new BasicNameValuePair("phone", mStrPhone));

		    // No tag is passed here; success recognises this reply by the path "user/prelogin".
		    HttpRequest.post(this, "user/prelogin", pInfo, false);
		    
			// 开始倒数
			startTimer();
		}
	}

	private void startTimer() {
		_SMStimer.cancel();
		_SMStimer.start();
	}
	
    @OnClick(R.id.btnLogin)
    void clicklogin() {
			
		// 检查手机号码
		String phone = etPhone.getText().toString();
		phone = phone.trim();
		// Writing the trimmed text back makes the box show exactly the value that is checked and
		// sent.
		etPhone.setText(phone);
		
		// 检查短信验证码
		String pwd = etSMSCode.getText().toString();
		pwd = pwd.trim();
		etSMSCode.setText(pwd);			
		
		// The code is checked only for being empty here; its format is not checked.
		if (Utils.textIsNull(phone)) {
			showToast("请输入手机号");
		} else if (!StringUtils.isMobilePhone(phone)) {
			showToast("请输入正确的手机号");
		} else if (Utils.textIsNull(pwd)) {
			showToast("请输入验证码");
		} else {
			// 登陆中
			AppData aData = BaseApplication.getInstance().getAppData();
			String location = aData.LocationAddress;
			// A missing address is sent as an empty string rather than null.
			if (Utils.textIsNull(location))
				location = "";
			
			List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
		    pInfo.add(new BasicNameValuePair("phone", phone));
		    pInfo.add(new BasicNameValuePair("code", pwd));
		    pInfo.add(new BasicNameValuePair("type", "0"));
		    pInfo.add(new BasicNameValuePair("location", location));

		    HttpRequest.post(this, "user/login", pInfo, false);
			
		    // The indicator is closed in fail, in the unregistered branch and after a login reply
		    // is parsed.
		    showLoading("登录中...");
		}      	
    }
	
	@Override
	public void start(String reqTag) {
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {

		// A successful prelogin only shows a toast; the countdown was already started at the send
		// tap.
		if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("user/prelogin")) {
			showToast("验证码已经发送到手机" + mStrPhone + "，请注意查收");

		} else if (respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("user/login")) {
			if (!Utils.textIsNull(respData)) {
				XLog.e("respData - " + respData);
				UserData uData = GsonUtil.Json2Bean(respData, UserData.class);
				
				UserUtils.setLocalUser(uData);
				// Both avatar caches are cleared only when the small avatar is set; the big avatar
				// is not checked on its own.
				if (!Utils.textIsNull(uData.AvatarImageSmall)) {
					BaseApplication.clearCache(this, uData.AvatarImageSmall);
					BaseApplication.clearCache(this, uData.AvatarImageBig);
				}
				closeLoading();
				showToast("登录成功！");
				startAty(MainActivity.class, null, true);
			}
		} else if (respCode == HttpRequest.CODE_USER_UNREGISTER
				&& reqTag.equals("user/login")) {
			closeLoading();
			
			// 注册用户
			Bundle bundle = new Bundle();
			// The phone and code are read from the boxes again and are already trimmed by
			// clicklogin.
			bundle.putString("phone", etPhone.getText().toString());
			bundle.putString("code",  etSMSCode.getText().toString());
			
			// onActivityResult checks the result code against this request code, so
			// RegisterActivity must return it to close this screen.
			startAtyResult(RegisterActivity.class, bundle, false, CST.ATY_REQUEST_REGISTER);
			
		}
	}

	@Override
	public void fail(String msg, String reqTag) {
		closeLoading();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Login closes only when the result code is the register request code. The request code
        // is not checked.
        XLog.e("resultCode - " + resultCode);
        // 返回成功后关闭
        if (resultCode == CST.ATY_REQUEST_REGISTER)
        	this.finish();
    }	
}
