/*
 * Shows and edits the logged-in driver's profile: name, gender, plate prefix and number, truck
 * model and avatar, plus rows that open PhotoUploadActivity. onCreate fills the rows from the
 * locally stored user, and onResume loads the config of plate prefixes and truck models from local
 * storage or requests it. The save button posts the edited fields, and replies come back through
 * success and fail, which store the new user or the config and re-enable the button. The avatar
 * goes from camera or album through an optional crop into onActivityResult, which sets _hasImage
 * for the next save.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetListDialog;

import com.baoyz.actionsheet.ActionSheet;
import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.ConfigData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.PhotoUtils;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ProfileActivity extends BaseActivity implements
		ActionSheet.ActionSheetListener, ResponseCallBack {

	
	@InjectView(R.id.vButton)
	RelativeLayout vButton;// save button
	@InjectView(R.id.vGender)
	RelativeLayout vGender;
	@InjectView(R.id.vIdPhoto)
	RelativeLayout vIdPhoto;
	@InjectView(R.id.vName)
	RelativeLayout vName;
	@InjectView(R.id.vPlate)
	RelativeLayout vPlate;

	/**
	 * etName, etPlate, imgAvatar, tvGender, btnSave, tvPlatePrefix and tvTruckModel are set only
	 * in initItems and only when a user is logged in; the save path and reply handlers read them
	 * without null checks.
	 */
	EditText etName;
	EditText etPlate;
	ImageView imgAvatar;
	RelativeLayout lyGender;
	TextView tvGender;
	TextView btnSave;
	TextView tvPhone;
	TextView tvPlatePrefix;
	TextView tvTruckModel;

	private BitmapUtils mBitmapUtils;

	/**
	 * _configData stays null until the cached or requested config is parsed, and the prefix and
	 * model pickers do nothing while it is null. _hasImage is true only while a newly picked
	 * avatar has not yet been saved.
	 */
	ConfigData _configData;
	boolean _hasImage;
	UserData _userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initItems();

	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the config is read again from local storage each time the
		// screen returns.
		initConfig();
	}


	private void initConfig() {
		LocalStorage localStorage = LocalStorage
				.getInstance(this);
		String stringData = localStorage.getItem("CONFIG_data_json");
		// With no cached JSON a config request is posted; success later parses and caches the
		// reply, so the pickers only work once it has arrived.
		if (Utils.textIsNull(stringData))
		{
			HttpRequest.post(this, "user/getconfig", null, false);
		}else
		_configData = GsonUtil.Json2Bean(stringData, ConfigData.class);
	}


	private void initItems() {
		if (UserUtils.hasLogined()) {
			_userData = UserUtils.LocalUser();
			
			// The phone is shown but cannot be edited, and the save request carries no phone
			// field.
			EditText etPhone = initEditRow(R.id.vPhone, 0, "手机号", _userData.Phone, "");
			etPhone.setEnabled(false);
			etPhone.setTextColor(getResources().getColor(R.color.main_gray_light));
			
			etName = initEditRow(R.id.vName, 0, "姓名", _userData.Name, "请输入您的姓名");
			tvGender = initActionRow(R.id.vGender, 0, "性别", _userData.GenderName());
			
			// id photo
			initActionRow(R.id.vIdPhoto, 0, "证件照片", "");
			// The ID photo row is filled in but hidden, so clickIdPhoto cannot be reached by
			// touch.
			vIdPhoto.setVisibility(View.GONE);
			
			// car plate number
			etPlate = initEditRow(R.id.vPlate, 0, "车牌号", "", "车牌号");
			// At most six characters, upper-cased, after the prefix; clickSave then needs prefix
			// plus these to reach seven.
			etPlate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6), new InputFilter.AllCaps() });
			tvPlatePrefix = ButterKnife.findById(vPlate, R.id.dropDown);
			tvPlatePrefix.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickPlatePrefix();
					
				}
			});
			// A stored plate is split after its first character: that character goes to the prefix
			// and the rest to the field, where the filters apply. A seven-character plate gives
			// one prefix character and six in the field.
			if (!Utils.textIsNull(_userData.TruckPlate))
			{
				tvPlatePrefix.setText(_userData.TruckPlate.substring(0, 1));
				etPlate.setText(_userData.TruckPlate.substring(1));
			}
			
						
			//car type
			tvTruckModel = initActionRow(R.id.vCarType, 0, "车辆型号", "");
			
			tvTruckModel.setText(_userData.TruckModel);
			//driver licence certificate image 
			initActionRow(R.id.vLisense, 0, "驾照照片", "");
			//truck licence certificate image
			initActionRow(R.id.vCarPhoto, 0, "车辆照片", "");

			btnSave = ButterKnife.findById(
					ButterKnife.findById(this, R.id.vButton), R.id.btnAction);
			btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickSave();
				}
			});

			imgAvatar = ButterKnife.findById(this, R.id.imgAvatar);
			imgAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

			String imgSmall = _userData.AvatarImageSmall;
			if (mBitmapUtils == null) {
				mBitmapUtils = BaseApplication.getDisplay(this,
						R.drawable.my_avatar);
			}
			if (!Utils.textIsNull(imgSmall))
				mBitmapUtils.display(imgAvatar, imgSmall);
		}

	}
	
	/**
	 * Fills a row's icon, title and subtitle and returns the subtitle so callers can change it
	 * later. An imgId below 1 hides the icon, and every call in this file passes 0.
	 */
	private TextView initActionRow(int viewId, int imgId, String strTitle, String strSubtitle)
	{
		RelativeLayout rLayout = ButterKnife.findById(this, viewId);
		ImageView img = ButterKnife.findById(rLayout, R.id.icon);
		TextView title = ButterKnife.findById(rLayout, R.id.title);
		TextView subtitle = ButterKnife.findById(rLayout, R.id.subtitle);
		if (imgId < 1) img.setVisibility(View.GONE); else img.setImageResource(imgId);
		title.setText(strTitle);
		subtitle.setText(strSubtitle);
		return subtitle;
	}
	
	/**
	 * Works like initActionRow for rows holding an EditText, which is returned with its value and
	 * hint set; the title is looked up as tvTitle, not title.
	 */
	private EditText initEditRow(int viewId, int imgId, String strTitle, String strVal, String strHint)
	{
		RelativeLayout rLayout = ButterKnife.findById(this, viewId);
		ImageView img = ButterKnife.findById(rLayout, R.id.icon);
		TextView title = ButterKnife.findById(rLayout, R.id.tvTitle);
		EditText et = ButterKnife.findById(rLayout, R.id.editText);
		if (imgId < 1) img.setVisibility(View.GONE); else img.setImageResource(imgId);
		title.setText(strTitle);
		et.setText(strVal);
		et.setHint(strHint);
		return et;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.aty_profile;
	}

	@Override
	public void init() {

	}

	@Override
	public void getIntentData(Intent intent) {

	}

	@OnClick(R.id.vGender)
	void clickGender() {
		setTheme(R.style.ActionSheetStyleIOS7);
		// The tag "gender" routes the pick in onOtherButtonClick, where index 0, the first title,
		// becomes male and any other index female.
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setTag("gender")
				.setContextTitle("选择性别")
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("先生",
						"女士").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	private void initValues() {
		if (UserUtils.hasLogined()) {
			_userData = UserUtils.LocalUser();
			
			etName.setText(_userData.Name);
			tvPhone.setText(_userData.Phone);
			tvGender.setText(_userData.GenderName());

			imgAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

			String imgSmall = UserUtils.LocalUser().AvatarImageSmall;
			if (mBitmapUtils == null) {
				mBitmapUtils = BaseApplication.getDisplay(this,
						R.drawable.my_avatar);
			}
			if (!Utils.textIsNull(imgSmall))
				mBitmapUtils.display(imgAvatar, imgSmall);
		}
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Both branches need _userData, which is set only for a logged-in user. A gender pick
		// changes only the local copy and its label; the server gets it at the next save through
		// the label text.
		if (actionSheet.getTag().equals("gender") && _userData != null) {
			_userData.Gender = index == 0 ? CST.GENDER_MALE : CST.GENDER_FEMALE;
			tvGender.setText(_userData.GenderName());
		} else if (actionSheet.getTag().equals("photo") && _userData != null) {
			// For the "photo" tag, index 0 opens the camera and any other index opens the album;
			// both are given avatarUri.
			if (index == 0)
				getImageFromCamera();
			else
				getImageFromAlbum();
		}

	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * get photo from album
	 */
	protected void getImageFromAlbum() {
		startActivityForResult(PhotoUtils.getAlbumIntent(PhotoUtils.avatarUri()),
				CST.ATY_REQUEST_ALBUM);
	}

	/**
	 * get photo from camera
	 */
	protected void getImageFromCamera() {
		startActivityForResult(PhotoUtils.getCameraIntent(PhotoUtils.avatarUri()),
				CST.ATY_REQUEST_CAMERA);
	}

	/**
	 * Checks name and plate, then posts img, plate, model, name and gender, and disables the
	 * button until a reply re-enables it.
	 */
	void clickSave() {
		String strName = etName.getText().toString();
		if (Utils.textIsNull(strName)) {
			etName.requestFocus();
			Toast.makeText(this, getString(R.string.hint_name), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String strPlate = tvPlatePrefix.getText().toString();
		strPlate += etPlate.getText().toString();
		// Prefix plus field must reach seven characters: a one-character prefix and six typed
		// characters gives 7 and passes, while five typed characters gives 6 and is rejected.
		if (Utils.textIsNull(strPlate) || strPlate.length()<7) {
			etPlate.requestFocus();
			Toast.makeText(this, "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();
			return;
		}

		String strGender = tvGender.getText().toString();

		List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();
		// A new avatar is sent until a save succeeds. The flag is then cleared, so later saves
		// send an empty img.
		if (_hasImage) {
			// The avatar is read from the ImageView's current bitmap, which onActivityResult set
			// when it made _hasImage true.
			BitmapDrawable drawable = (BitmapDrawable) imgAvatar.getDrawable();
			String strImage = PhotoUtils.drawable2String(drawable);
			pInfo.add(new BasicNameValuePair("img", strImage));
		} else {
			pInfo.add(new BasicNameValuePair("img", ""));
		}
		pInfo.add(new BasicNameValuePair("plate", strPlate));
		pInfo.add(new BasicNameValuePair("model", tvTruckModel.getText().toString()));
		pInfo.add(new BasicNameValuePair("name", strName));
		// Gender is read back from the label: the text "先生" sends "1" and any other text sends
		// "0".
		pInfo.add(new BasicNameValuePair("gender", strGender
				.equals("先生") ? "1" : "0"));

		HttpRequest.post(this, "user/modifydriverinfo", pInfo, true);
		btnSave.setEnabled(false);
		btnSave.setClickable(false);
	}

	@Override
	public void start(String reqTag) {
		btnSave.setEnabled(false);
		btnSave.setClickable(false);
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {
		// Only a success code with non-empty data under a known tag changes state; otherwise
		// nothing is stored, but the button is still re-enabled below.
		if (respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("user/modifydriverinfo")
				&& !Utils.textIsNull(respData)) {
			UserData uData = GsonUtil.Json2Bean(respData, UserData.class);
			UserUtils.setLocalUser(uData);
			_hasImage = false;

			// Dropping the cached copy for the returned small avatar URL makes the loader fetch it
			// again instead of showing the old image.
			if (!Utils.textIsNull(uData.AvatarImageSmall))
				BaseApplication.clearCache(this, uData.AvatarImageSmall);

			showToast("保存成功！");
		}
		else if (respCode == HttpRequest.CODE_SUCCESS
				&& reqTag.equals("user/getconfig")
				&& !Utils.textIsNull(respData)) {
			_configData = GsonUtil.Json2Bean(respData, ConfigData.class);
			LocalStorage localStorage = LocalStorage
					.getInstance(this);
			// The raw reply is stored under the key initConfig reads, so later resumes skip the
			// request.
			localStorage.setItem("CONFIG_data_json", respData);
		}
		btnSave.setEnabled(true);
		btnSave.setClickable(true);
	}

	@Override
	public void fail(String msg, String reqTag) {
		// Runs for any request tag, so a failed config request also shows this save message and
		// re-enables the button.
		showToast("保存失败！" + msg);
		btnSave.setEnabled(true);
		btnSave.setClickable(true);
	}

	@OnClick(R.id.lyAvatar)
	void clickAvatar() {
		showPhotoOptions(ProfileActivity.this, "更改个人头像");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled camera, album or crop changes nothing.
		if (resultCode != RESULT_OK)
			return;
		// Camera results go through crop first. Album and crop results are then decoded from
		// avatarUri rather than from the returned intent.
		switch (requestCode) {
		case CST.ATY_REQUEST_ALBUM:
		case CST.ATY_REQUEST_PHOTO_CROP:
			Bitmap bitmap = decodeUriAsBitmap(PhotoUtils.avatarUri());
			// Only a bitmap whose height equals CROP_SIZE becomes the avatar. Any other decoded
			// bitmap is recycled and _hasImage is cleared, so the next save sends an empty img.
			if (bitmap != null && bitmap.getHeight() == PhotoUtils.CROP_SIZE) {
				imgAvatar.setImageBitmap(bitmap);
				_hasImage = true;
			} else {
				if (bitmap != null)
					bitmap.recycle();
				_hasImage = false;
			}
			break;
		case CST.ATY_REQUEST_CAMERA:
			cropImageUri();
			break;
		}
	}

	private void cropImageUri() {
		// The crop is given avatarUri, and its result returns under ATY_REQUEST_PHOTO_CROP to the
		// decode branch in onActivityResult.
		startActivityForResult(PhotoUtils.getCropImageIntent(PhotoUtils.avatarUri()),
				CST.ATY_REQUEST_PHOTO_CROP);
	}

	@OnClick(R.id.btnBack)
	void clickBack() {
		finish();
	}

	
	void clickPlatePrefix()
	{
		if (_configData != null)
		{
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String preText = "";
			int len = _configData.Cities.size();
			// An entry is skipped only when it equals the one just before it, so the Shorts A, A,
			// B, A give the entries A, B, A.
			for (int i = 0; i < len; i++) {
				String curText = _configData.Cities.get(i).Short;
				if (!curText.equals(preText))
				{
					preText = curText;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", curText);
					map.put("value", "");
					list.add(map);
				}
			}
			
			SweetListDialog alertDialog = new SweetListDialog(ProfileActivity.this, list)
			.setTag(200)
			.setTitle("选择车牌简称").setClickItemListener(new SweetListDialog.OnListClickListener() {

				@Override
				public void onClick(SweetListDialog sDialog, int idx, String txt) {
					// The clicked title text becomes the prefix; idx is not used.
					selectPlatePrefix(txt);
					sDialog.dismissWithAnimation();
				}
			});
			alertDialog.show();
		}
	}
	
	@OnClick(R.id.vCarType)
	void clickCarType()
	{
		if (_configData != null)
		{
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			int len = _configData.Models.size();
			// One entry per model in config order, so the clicked idx indexes Models directly in
			// selectCarType.
			for (int i = 0; i < len; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", _configData.Models.get(i));
				map.put("value", "");
				list.add(map);
			}
			SweetListDialog alertDialog = new SweetListDialog(ProfileActivity.this, list)
			.setTag(100)
			.setTitle("选择车型").setClickItemListener(new SweetListDialog.OnListClickListener() {

				@Override
				public void onClick(SweetListDialog sDialog, int idx, String txt) {
					selectCarType(idx);
					sDialog.dismissWithAnimation();
				}
			});
			alertDialog.show();
		}
	}
	
	private void selectPlatePrefix(String txt)
	{
		tvPlatePrefix.setText(txt);
	}
	
	private void selectCarType(int idx)
	{
		// An idx outside Models leaves the label unchanged.
		if (_configData != null && idx>=0 && idx<_configData.Models.size())
		tvTruckModel.setText(_configData.Models.get(idx));
	}
	
	@OnClick(R.id.vIdPhoto)
	void clickIdPhoto() {
		Bundle bundle = new Bundle();
		// Each photo row opens PhotoUploadActivity with only the int extra "type"; the three rows
		// differ only in that value.
		bundle.putInt("type", CST.PHOTO_TYPE_IDCARD);
		startAty(PhotoUploadActivity.class, bundle, false);
	}
	
	@OnClick(R.id.vLisense)
	void clickLisense() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", CST.PHOTO_TYPE_LISENSE);
		startAty(PhotoUploadActivity.class, bundle, false);
	}
	
	@OnClick(R.id.vCarPhoto)
	void clickTruckPhoto() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", CST.PHOTO_TYPE_TRUCK);
		startAty(PhotoUploadActivity.class, bundle, false);
	}
}
