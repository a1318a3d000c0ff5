/*
 * Holds the app's package name and its MD5, working each out once per instance and caching it both
 * in fields and in the default SharedPreferences. It also gives static access to a shared
 * EmojiResolver and a shared DeviceInfo, each kept by a holder class.
 */
package com.torbetra.comm.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.base.lib.util.NetworkUtil;

public class AppIdentity
{
	
	private final String packageNameKey = "datautils_ex_package_name";
	

	private String packageName;
	private String packageNameMd5;
	

	private final String packageNameMd5Key = "datautils_ex_package_name_md5";
	
	
	public static EmojiResolver getEmojiResolver() {
		return EmojiResolverHolder.resolver;
	}
	
	/**
	 * 包名及其MD5缓存在默认SharedPreferences中
	 * @param context
	 * @return 包名的MD5
	 */
	final String getPackageNameMd5(Context context) {
		SharedPreferences preferences;
		// With no context, the fixed package name is used and nothing is written. Otherwise a
		// stored value is reused, or on the first call the context's package name is stored.
		if (packageName == null) {
			if (context == null) {
				packageName = "com.torbetra.dhxy.helper";
			} else {
				preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				packageName = preferences.getString(
						packageNameKey, "");
				if (packageName.length() == 0) {
					packageName = context.getPackageName();
					preferences.edit()
							.putString(packageNameKey, packageName).commit();
				}
			}

		}

		// The hash is taken of packageName, so the block above must run first; a stored hash is
		// read back rather than recomputed, and a fresh one is written with commit.
		if (packageNameMd5 == null) {
			if (context == null) {
				packageNameMd5 = NetworkUtil
						.md5(packageName);
			} else {
				preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				packageNameMd5 = preferences.getString(
						packageNameMd5Key, "");
				if (packageNameMd5.length() == 0) {
					packageNameMd5 = NetworkUtil
							.md5(packageName);
					preferences.edit()
							.putString(packageNameMd5Key, packageNameMd5)
							.commit();
				}
			}
		}

		return packageNameMd5;
	}
	
	public static DeviceInfo getDeviceInfo() {
		return DeviceInfoHolder.deviceInfo;
	}
	
	AppIdentity() {
	}
	
}
