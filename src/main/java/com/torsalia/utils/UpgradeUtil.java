/*
 * Checks a remote version endpoint at most once every two hours and compares the returned Version
 * with the app's version code, reporting either OnFoundUpgrade or OnNotFoundUpgrade. The caller
 * can then pass the UpgradeData to downloadUpgrade, which saves the APK under external storage and
 * reports progress. The application upgrade state moves to Checking, then Downloading, then either
 * Downloaded or back to Default on failure. _downloadedPath is set by a successful download, and
 * installUpgrade reads it to open the package installer. The expected order is checkUpgrade,
 * downloadUpgrade, installUpgrade.
 */
package com.torsalia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.bean.UpgradeData;

import java.io.File;

public class UpgradeUtil implements ResponseCallBack {

	Context _ctx;
	/**
	 * Time of the last check in seconds; it starts at 0, so the first checkUpgrade always sends a
	 * request.
	 */
	int _lastCheckTS;
	String _downloadedPath;
	UpgradeListener _listener;

	public interface UpgradeListener {
		public void OnFoundUpgrade(UpgradeData upgradeData);

		public void OnNotFoundUpgrade();

		public void OnStartDownload();

		public void OnDownloading(long total, long current);

		public void OnSuccessDownload();

		public void OnFailedDownload(String msg);
	}

	public UpgradeUtil(Context ctx) {
		_ctx = ctx;
		_downloadedPath = "";
	}

	public void setListener(UpgradeListener listener) {
		_listener = listener;

	}

	public void checkUpgrade() {
		int curTS = (int) (System.currentTimeMillis() / 1000);
		// 7200 s is two hours. For example, with a last check at 1000, a call at 8199 gives 7199
		// and is skipped, while a call at 8200 sends the request. The timestamp is set before the
		// response comes back.
		if (7200 <= (curTS - _lastCheckTS)) {
			_lastCheckTS = curTS;
			HttpRequest
					.get(this,
							"https://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN",
							null, false);
		}
	}

	/**
	 * Creates the downloadXHD folder if it is missing and deletes every .apk already in it, so
	 * only the new download is kept there. The returned file is also marked for deletion when the
	 * JVM exits.
	 */
	public File getUpgradeFile() {
		File folder = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/downloadXHD");
		if (!folder.exists()) {
			folder.mkdir();
		}
		if (folder.isDirectory()) {
			XLog.e("child file count - " + folder.listFiles().length);
			for (File childFile : folder.listFiles()) {
				if (childFile.getPath().endsWith(".apk")) {
					childFile.delete();
				}
			}

			XLog.e("child file count - " + folder.listFiles().length);
		}
		File upgradeFile = new File(folder, "upgrade.apk");
		upgradeFile.deleteOnExit();
		return upgradeFile;
	}

	@Override
	public void start(String reqTag) {
		// upgrade check started
		BaseApplication.getInstance().setUpgradeState(CST.UpgradeChecking);
	}

	@Override
	public void success(int respCode, String respMsg, String respData,
			String reqTag) {
		XLog.e(respData);
		if (!Utils.textIsNull(respData)) {
			UpgradeData uData = GsonUtil.Json2Bean(respData,
					UpgradeData.class);
			// Without a listener the response is dropped. Success does not move the upgrade state
			// away from Checking.
			if (_listener != null && uData != null) {
				AppData aData = BaseApplication.getInstance().getAppData();
				// Version must be an integer string for parseInt; an upgrade is offered only when
				// the server number is strictly larger, so 12 against 12 reports not found.
				if (aData.AppVersionCode < Integer.parseInt(uData.Version)) {
					_listener.OnFoundUpgrade(uData);
				} else {
					_listener.OnNotFoundUpgrade();
				}
			}
		}
	}

	@Override
	public void fail(String msg, String reqTag) {
		// A failed check is asked again at the next checkUpgrade.
		_lastCheckTS = 0;
	}

	public void installUpgrade() {
		// Does nothing until a download has succeeded, because _downloadedPath starts out empty.
		if (!Utils.textIsNull(_downloadedPath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(_downloadedPath)),
					"application/vnd.android.package-archive");
			// Starting an activity from a Context that is not an Activity requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_ctx.startActivity(intent);
		}

	}

	public void downloadUpgrade(UpgradeData upgradeData) {
		// A listener is required because the download callbacks call _listener without checking it
		// for null.
		if (_listener != null && upgradeData != null) {
			File upgradeFile = getUpgradeFile();
			XLog.e(upgradeFile.getPath());
			_listener.OnStartDownload();

			// download started
			BaseApplication.getInstance().setUpgradeState(CST.UpgradeDownloading);
			
			HttpUtils httpUtils = new HttpUtils();
			// The two true flags turn on resume and auto-rename in xUtils. The saved name can
			// therefore differ from upgradeFile, which is why onSuccess takes the path from the
			// response.
			httpUtils.download(upgradeData.InstallUrl, upgradeFile.getPath(), true,
					true, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							_downloadedPath = responseInfo.result.getPath();
							XLog.e("download done! :" + _downloadedPath);
							// download finished
							BaseApplication.getInstance().setUpgradeState(CST.UpgradeDownloaded);
							_listener.OnSuccessDownload();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							XLog.e(current + "/" + total);
							_listener.OnDownloading(total, current);
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							XLog.e(msg);
							_listener.OnFailedDownload(msg);
							// download failed
							BaseApplication.getInstance().setUpgradeState(CST.UpgradeDefault);
						}
					});
		}

	}

}
