/*
 * Helpers for Xiaomi devices. They detect the manufacturer, read the MIUI version name by running
 * getprop, check a background-operation permission through AppOpsManager reflection, and open MIUI
 * or system settings pages. openAppPermissionSettings chooses its target through
 * getMiuiVersionName, which starts a new process on every call. Failures are printed and turned
 * into a false or empty result, or into a fallback page.
 */
package com.torbetra.comm.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.miui.powerkeeper.provider.UserConfigureHelper;
import com.torbetra.dhxy.helper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class MiuiHelper {
	
	/**
	 * 判断是否是小米
	 */
	public static boolean isMiui() {
		// Lowercasing makes "Xiaomi" and "XIAOMI" both match.
		return "xiaomi".equals(Build.MANUFACTURER.toLowerCase(Locale.CHINA));
	}
	
	/**
	 * 通过反射调用 AppOpsManager.checkOp 检查操作码 24 是否被允许；
	 * 低版本系统改为检查 ApplicationInfo 的 0x8000000 标志位
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean canRunInBackground(Context context) {
		boolean allowed = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int op = 24;
			try {
				Class<? extends AppOpsManager> clazz = appOpsMgr.getClass();
				// Any reflection failure is caught and leaves allowed false. That includes checkOp
				// not being declared on the runtime class, since getDeclaredMethod skips inherited
				// methods.
				Method checkOpMethod = clazz.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE, String.class });
				// Outside an incoming binder call, Binder.getCallingUid returns the app's own uid.
				Object result = checkOpMethod.invoke(appOpsMgr, op, Binder.getCallingUid(), context.getPackageName());
				// Any mode but MODE_ALLOWED counts as not allowed.
				allowed = (Integer) result == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The mask is a positive int, so "> 0" is true exactly when that bit is set in the
			// flags.
			allowed = (context.getApplicationInfo().flags & 0x8000000) > 0;
		}
		return allowed;
	}
	
	/**
	 * 读取 MIUI 版本名（ro.miui.ui.version.name），读取失败时返回空串
	 */
	public static String getMiuiVersionName() {
		String miuiVersionName = null;
		Process process = null;
		BufferedReader bufferedReader = null;
		try {
			// Only the first output line is read; an empty line or end of stream both end up as ""
			// below.
			process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			miuiVersionName = bufferedReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Destroying the process and closing the reader sit in separate try blocks, so a
			// failure in one still lets the other run.
			try {
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(miuiVersionName)) {
			miuiVersionName = "";
		}
		return miuiVersionName;
	}
	
	/**
	 * 跳转到应用权限设置页。<br>
	 * MIUI V6/V7 进入安全中心的应用权限编辑页，其余情况或跳转失败时进入系统的应用详情页
	 */
	public static void openAppPermissionSettings(Context ctx) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", ctx.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Intent target = intent;
			// This can spawn getprop twice; the second call runs only when the first result is not
			// "V6".
			if ("V6".equals(MiuiHelper.getMiuiVersionName()) || "V7".equals(MiuiHelper.getMiuiVersionName())) {
				target = new Intent("miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity").putExtra("extra_pkgname", ctx.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// If the security-center page cannot be started, the catch opens the generic
			// app-details intent instead.
			ctx.startActivity(target);
		} catch (Exception e) {
			e.printStackTrace();
			// This call is outside any try, so an exception from the fallback start reaches the
			// caller.
			ctx.startActivity(intent);
		}
	}
	
	/**
	 * 打开 MIUI 电量管理中的隐藏应用配置页，启动失败时返回 false
	 */
	public static boolean openHiddenAppsConfig(Context ctx) {
		// Starts as true; only an exception while building or starting the intent sets it to
		// false.
		boolean success = true;
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.appscontainer.HiddenAppsConfigActivity"));
			Bundle bundle = new Bundle();
			bundle.putString("package_name", ctx.getPackageName());
			bundle.putString("package_label", ctx.getResources().getString(R.string.app_name));
			// The serializable config carries the package name and two "disable" values, sent
			// under "user_config" together with the package name and app label.
			UserConfigureHelper config = new UserConfigureHelper();
			config.setPackageName(ctx.getPackageName());
			config.setBgData("disable");
			config.setMiuiSuggest("disable");
			bundle.putSerializable("user_config", config);
			intent.putExtras(bundle);
			// If the component cannot be resolved, startActivity throws, which is caught and
			// turned into a false result.
			ctx.startActivity(intent);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

}
