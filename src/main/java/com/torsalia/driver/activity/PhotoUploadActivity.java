/*
 * Lets the driver fill two photo slots of one kind, chosen by _photoType (ID card, truck or
 * licence), and submit them. initTitles labels the slots and tips for that type and shows images
 * already saved on the local user. Tapping a slot stores its side in _actionIndex and opens the
 * photo options. onActivityResult sends camera shots through a crop, then accepts only a bitmap of
 * the crop height and marks that side pending. savePhotos posts the pending sides, and success
 * copies the returned image URLs into the local user and clears the pending flags.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.lidroid.xutils.BitmapUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.UserData;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.PhotoUtils;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 三类照片上传
 * 
 */
public class PhotoUploadActivity extends BaseActivity implements ActionSheet.ActionSheetListener, ResponseCallBack {
	@InjectView(R.id.tvMainTitle)
	TextView tvTitle;

	@InjectView(R.id.tvLeft)
	TextView tvLeft;

	@InjectView(R.id.tvRight)
	TextView tvRight;

	@InjectView(R.id.vButton)
	RelativeLayout vButton;

	@InjectView(R.id.imgLeft)
	ImageView imgLeft;

	@InjectView(R.id.imgRight)
	ImageView imgRight;

	@InjectView(R.id.tip0)
	RelativeLayout tip0;

	@InjectView(R.id.tip1)
	RelativeLayout tip1;

	@InjectView(R.id.tip2)
	RelativeLayout tip2;

	/**
	 * Looked up inside the vButton bar in onCreate rather than injected; tapping it calls
	 * savePhotos.
	 */
	Button btnSave;

	/**
	 * Set from the "type" extra and 0 when the extra is absent; an unmatched value leaves titles
	 * and upload field names unset.
	 */
	int _photoType;
	/**
	 * 0 means the left slot and 1 the right; onActivityResult uses it to choose which image view
	 * and pending flag a returned photo updates.
	 */
	int _actionIndex = -1;
	/**
	 * True only while an accepted new photo waits to be submitted; a successful submit clears it.
	 */
	boolean _hasLeftImage = false;
	boolean _hasRightImage = false;

	/**
	 * Display helpers created with the left and right example drawables, used to show the stored
	 * images of the truck and licence types.
	 */
	BitmapUtils _leftUtil;
	BitmapUtils _rightUtil;

	String _leftField; // jZImage or frontImage
	String _rightField; // xSZImage or sideImage
	/**
	 * A copy of the stored user; success updates its image URLs and writes it back through
	 * UserUtils.setLocalUser.
	 */
	UserData _localUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// btnAction is searched for inside vButton, so vButton must already be injected when this
		// line runs after super.onCreate.
		btnSave = ButterKnife.findById(vButton, R.id.btnAction);
		btnSave.setText("提交");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePhotos();
			}
		});

		_localUser = UserUtils.LocalUser();
		_leftUtil = BaseApplication.getDisplay(this, R.drawable.photo_left_example);
		_rightUtil = BaseApplication.getDisplay(this, R.drawable.photo_right_example);

		// Runs after _localUser and both display helpers are set, because the truck and licence
		// branches read them.
		initTitles();
	}

	void initTitles() {
		List<String> tips = new ArrayList<String>();

		// Only the truck and licence branches set upload field names and show images already
		// saved on the local user.
		switch (_photoType) {
		case CST.PHOTO_TYPE_IDCARD: // 身份证照片
			tvTitle.setText("证件照片");
			tvLeft.setText("身份证正面照");
			tvRight.setText("身份证背面照");

			tips.add("请按照示例图提示拍摄照片");
			tips.add("确保照片中的字迹完整清晰（请勿遮挡、涂抹）");
			tips.add("照片仅用于身份验证，我们将严格保密");
			initTips(tips);
			break;

		case CST.PHOTO_TYPE_TRUCK: // 车辆照片
			tvTitle.setText("车辆照片");
			tvLeft.setText("车辆正面照");
			tvRight.setText("车辆45度照");

			tips.add("请按照示例图角度拍摄照片");
			tips.add("确保车牌完整清晰（请勿遮挡、涂抹）");

			initTips(tips);

			_leftField = "frontImage";
			_rightField = "sideImage";

			if (!Utils.textIsNull(_localUser.FrontImage))
				_leftUtil.display(imgLeft, _localUser.FrontImage);
			if (!Utils.textIsNull(_localUser.SideImage))
				_rightUtil.display(imgRight, _localUser.SideImage);
			break;

		case CST.PHOTO_TYPE_LISENSE: // 驾照照片
			tvTitle.setText("驾照照片");
			tvLeft.setText("驾照正面照");
			tvRight.setText("行驶证正面照");

			tips.add("请按照示例图提示拍摄照片");
			tips.add("确保照片中的字迹完整清晰（请勿遮挡、涂抹）");
			tips.add("照片仅用于身份验证，我们将严格保密");
			initTips(tips);

			_leftField = "jZImage";
			_rightField = "xSZImage";

			if (!Utils.textIsNull(_localUser.JZImage))
				_leftUtil.display(imgLeft, _localUser.JZImage);
			if (!Utils.textIsNull(_localUser.XSZImage))
				_rightUtil.display(imgRight, _localUser.XSZImage);
			break;
		}
	}

	/**
	 * Hides all three tip rows, then fills and shows one row for each entry in list order; for
	 * example, two tips show tip0 and tip1 and leave tip2 hidden.
	 */
	void initTips(List<String> list) {
		tip0.setVisibility(View.GONE);
		tip1.setVisibility(View.GONE);
		tip2.setVisibility(View.GONE);

		int len = list.size();
		for (int k = 0; k < len; k++) {
			// An index of 2 or more maps to tip2, so a fourth entry would overwrite the third.
			View pView = k == 0 ? tip0 : k == 1 ? tip1 : tip2;
			TextView tvTitle = ButterKnife.findById(pView, R.id.tvTitle);
			tvTitle.setText(list.get(k));
			pView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.aty_photo;
	}

	@Override
	public void init() {
	}

	@Override
	public void getIntentData(Intent intent) {
		if (intent.getExtras() != null) {
			_photoType = intent.getIntExtra("type", 0);
		}
	}

	@OnClick(R.id.btnBack)
	void clickBack() {
		finish();
	}

	protected void getImageFromAlbum() {
		// Album and camera both hand PhotoUtils.avatarUri() to the picker, the same call that
		// cropImageUri and onActivityResult use to find the result.
		startActivityForResult(PhotoUtils.getAlbumIntent(PhotoUtils.avatarUri()), CST.ATY_REQUEST_ALBUM);
	}

	protected void getImageFromCamera() {
		startActivityForResult(PhotoUtils.getCameraIntent(PhotoUtils.avatarUri()), CST.ATY_REQUEST_CAMERA);
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Button index 0 opens the camera; every other index opens the album.
		if (index == 0)
			getImageFromCamera();
		else
			getImageFromAlbum();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void start(String reqTag) {
	}

	@Override
	public void success(int respCode, String respMsg, String respData, String reqTag) {
		// Only a success code for the user/modifydriverinfo tag with non-empty data updates the
		// user, while closeLoading runs in every case.
		if (respCode == HttpRequest.CODE_SUCCESS) {
			if (reqTag.equals("user/modifydriverinfo")) {
				if (!Utils.textIsNull(respData)) {
					UserData uData = GsonUtil.Json2Bean(respData, UserData.class);

					// Only non-empty returned URLs overwrite the local copy, so a side that was
					// not submitted keeps its stored value.
					switch (_photoType) {
					case CST.PHOTO_TYPE_IDCARD: // 身份证照片
						break;
					case CST.PHOTO_TYPE_TRUCK: // 车辆照片
						if (!Utils.textIsNull(uData.FrontImage)) {
							_localUser.FrontImage = uData.FrontImage;
						}
						if (!Utils.textIsNull(uData.SideImage)) {
							_localUser.SideImage = uData.SideImage;
						}
						break;
					case CST.PHOTO_TYPE_LISENSE: // 驾照照片
						if (!Utils.textIsNull(uData.XSZImage)) {
							_localUser.XSZImage = uData.XSZImage;
						}
						if (!Utils.textIsNull(uData.JZImage)) {
							_localUser.JZImage = uData.JZImage;
						}
						break;
					}

					UserUtils.setLocalUser(_localUser);
					// Clearing both flags makes a second press of submit send nothing until a new
					// photo is accepted.
					_hasLeftImage = false;
					_hasRightImage = false;
					showToast("提交成功！");
				}
			}
		}

		closeLoading();
	}

	@Override
	public void fail(String msg, String reqTag) {
		closeLoading();
	}

	@OnClick(R.id.vLeft)
	void clickLeft() {
		// Records the left slot so the photo that comes back lands in imgLeft; the slot caption is
		// passed to showPhotoOptions.
		_actionIndex = 0;
		showPhotoOptions(this, tvLeft.getText().toString());
	}

	@OnClick(R.id.vRight)
	void clickRight() {
		_actionIndex = 1;
		showPhotoOptions(this, tvRight.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, album or crop changes nothing.
		if (resultCode != RESULT_OK)
			return;

		// Camera shots go to the crop step first, while album picks and crop results are both
		// decoded from PhotoUtils.avatarUri().
		switch (requestCode) {
		case CST.ATY_REQUEST_CAMERA: // 拍摄完成
			cropImageUri();
			break;

		case CST.ATY_REQUEST_ALBUM: // 相册选择完成
		case CST.ATY_REQUEST_PHOTO_CROP: // 剪切完成
			Bitmap bitmap = decodeUriAsBitmap(PhotoUtils.avatarUri());
			// Any _actionIndex other than 0 selects imgRight.
			ImageView imgView = _actionIndex == 0 ? imgLeft : imgRight;

			// A photo is accepted only when its height equals PhotoUtils.CROP_SIZE. Otherwise the
			// bitmap is recycled and the slot's pending flag is cleared, while the image view
			// keeps what it showed before.
			if ((bitmap != null) && (bitmap.getHeight() == PhotoUtils.CROP_SIZE)) {
				imgView.setImageBitmap(bitmap);
				if (_actionIndex == 0)
					_hasLeftImage = true;
				if (_actionIndex == 1)
					_hasRightImage = true;
			} else {
				if (bitmap != null)
					bitmap.recycle();

				if (_actionIndex == 0)
					_hasLeftImage = false;
				if (_actionIndex == 1)
					_hasRightImage = false;
			}
			break;
		}
	}

	// 裁剪照片
	private void cropImageUri() {
		startActivityForResult(PhotoUtils.getCropImageIntent(PhotoUtils.avatarUri()), CST.ATY_REQUEST_PHOTO_CROP);
	}

	// 提交照片
	private void savePhotos() {
		// With nothing pending, no request is sent and no loading indicator is shown.
		if (!_hasRightImage && !_hasLeftImage)
			return;

		List<BasicNameValuePair> pInfo = new ArrayList<BasicNameValuePair>();

		if (_hasLeftImage) {
			// The cast expects the view to hold an accepted photo, which setImageBitmap wraps in a
			// BitmapDrawable.
			BitmapDrawable drawable = (BitmapDrawable) imgLeft.getDrawable();
			String strImage = PhotoUtils.drawable2String(drawable);
			pInfo.add(new BasicNameValuePair(_leftField, strImage));
		}

		if (_hasRightImage) {
			BitmapDrawable drawable = (BitmapDrawable) imgRight.getDrawable();
			String strImage = PhotoUtils.drawable2String(drawable);
			pInfo.add(new BasicNameValuePair(_rightField, strImage));
		}

		// This tag is the reqTag that success checks for. The loading indicator is shown after
		// posting and is closed by either success or fail.
		HttpRequest.post(this, "user/modifydriverinfo", pInfo, true);
		showLoading("正在努力加载...");
	}

}
