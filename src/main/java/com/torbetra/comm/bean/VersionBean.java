/*
 * Version-update bean parsed from a JSON string whose data sits under a "content" object. An empty
 * string or a parse failure is logged and leaves every field at its default. hasNewerVersion
 * compares the parsed code with the fixed value 137.
 */
package com.torbetra.comm.bean;

import android.text.TextUtils;

import com.torbetra.comm.util2.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 版本更新信息 */
public class VersionBean implements Serializable {
	
	/**
	 * Leaves every field at its default: versionCode 0, strings null and updateAvailable false.
	 */
	public VersionBean() {
		
	}
	
	public VersionBean(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			Logger.logWarningWithTag("Wind", "parse json to VersionBean error", "json is empty");
			return;
		}
		JSONObject jo = null;
		try {
			// A missing or non-object "content" also throws JSONException; it is caught below and
			// jo stays null.
			jo = new JSONObject(jsonString).getJSONObject("content");
		} catch (JSONException e) {
			Logger.logError("Wind", "parse json to VersionBean error", "new JSONObject error");
			e.printStackTrace();
		}
		// After a failure the fields keep their defaults, so hasNewerVersion returns false because
		// 137 < 0 is false.
		if (jo == null) {
			Logger.logError("Wind", "parse json to VersionBean error", "jsonObject is null");
			return;
		}
		// If the key is missing, the value falls back to 137, which hasNewerVersion treats as not
		// newer.
		versionCode = jo.optInt("app_version_inner", 137);
		currentVersion = jo.optString("current_version");
		updateInfo = jo.optString("update_info");
		// Only the exact string "1" counts; "0", "2" or a missing key (optString gives "") yield
		// false.
		updateAvailable = "1".equals(jo.optString("status"));
		apkUrl = jo.optString("apk_url");
		versionDate = jo.optString("version_date");
		versionSize = jo.optString("version_size");
	}
	
	private int versionCode;
	private String currentVersion;
	private String versionDate;
	private String apkUrl;
	private String updateInfo;
	private String versionSize;
	private boolean updateAvailable;

	public String getUpdateInfo() {
		return updateInfo;
	}
	
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
	
	public String getApkUrl() {
		return apkUrl;
	}
	
	public String getVersionSize() {
		return versionSize;
	}
	
	/** 服务端版本号是否高于当前版本号 137 */
	public boolean hasNewerVersion() {
		// A versionCode of 140 gives true; 137 or lower gives false.
		return 137 < versionCode;
	}

}
