package com.torbetra.comm.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.lib.util.AppConfig;
import com.base.lib.util.NetworkUtil;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.callback.DoneCallback;
import com.torbetra.dhxy.helper.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppUtils
{
	
	/**
	 * Returns the class name of a launcher activity whose package starts with filterPackageName,
	 * or "" when none matches.
	 */
	public static String getLauncherActivity(Context paramContext,
																						String filterPackageName)
	{
		String retPktName = null;
		PackageManager pm = paramContext.getPackageManager();
		Intent localIntent = new Intent("android.intent.action.MAIN", null);
		localIntent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfos = pm.queryIntentActivities(localIntent, 0);
		// Because the list is sorted by display label first, the activity with the last label
		// among the matches is returned.
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));
		Iterator iterator = resolveInfos.iterator();
		
		// the last launcher activity whose package starts with the filter wins
		ResolveInfo resolveInfo;
		for (; iterator.hasNext(); retPktName = 
						resolveInfo.activityInfo.packageName != null 
						&& resolveInfo.activityInfo.packageName.startsWith(filterPackageName) ? resolveInfo.activityInfo.name : retPktName)
		{
			resolveInfo = (ResolveInfo)iterator.next();
		}
	
		
		String activity;
		
		activity = (retPktName == null) ? "" : retPktName;

		
		return activity;
	}
	
	/**
	 * Builds a "^^"-separated record: paramString1, server time, the cached device fields,
	 * paramString2, two fixed values, and paramString3 ("0" when null). The record ends with a
	 * trailing "^^".
	 */
	public static String buildTrackData(String paramString1,
			String paramString2, String paramString3)
	{
		String str = AppConfig.getString(HelperApplication.appContext, "UserTrackData");
		// Device id, MAC and IP are joined once and stored under "UserTrackData". Later calls
		// reuse the stored value even if the addresses change.
		if (TextUtils.isEmpty(str)) {
			str = new StringBuffer().append(AppIdentity.getDeviceInfo().getDeviceId(HelperApplication.appContext)).append("^^")
					.append(NetworkUtil.getMacAddress()).append("^^")
					.append(NetworkUtil.getIpAddress()).toString();
			AppConfig.putString(HelperApplication.appContext, "UserTrackData",str);
		}
		return new StringBuffer()
				.append(paramString1)
				.append("^^")
				.append(ServerTime.getInstance(HelperApplication.appContext).formatServerTime())
				.append("^^").append(str).append("^^").append(paramString2)
				.append("^^").append("1.4.0.137").append("^^").append("00000005")
				.append("^^").append(paramString3 == null ? "0" : paramString3)
				.append("^^").toString();
	}
	
	/**
	 * Runs the callback no sooner than paramLong2 ms after the start time paramLong1. For example,
	 * a start 1000 ms ago with a minimum of 3000 posts it with a 2000 ms delay. When the minimum
	 * has already passed, it runs at once on the calling thread.
	 */
	public static void runAfterDelay(long paramLong1, long paramLong2,
			DoneCallback paramDoneCallback) {
		long l = System.currentTimeMillis() - paramLong1;
		if (l < paramLong2) {
			// new Handler() binds to the calling thread's Looper, so this path needs a thread that
			// has one.
			new Handler().postDelayed(new DelayedRunnable(paramDoneCallback),
					paramLong2 - l);
		} else {
			paramDoneCallback.onDone();
		}
	}
	
	/**
	 * Opens a fixed root-management activity in another package. If that fails, a toast is shown
	 * instead of throwing.
	 */
	public static void openRootManagement(Context paramContext) {
		try {
			Intent localIntent = new Intent();
			localIntent
					.setComponent(new ComponentName("com.miui.securitycenter",
							"com.miui.permcenter.root.RootManagementActivity"));
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			paramContext.startActivity(localIntent);
		} catch (Exception localException) {
			Toast.makeText(paramContext,
					paramContext.getString(R.string.intent_failed_tips), Toast.LENGTH_LONG)
					.show();
			localException.printStackTrace();
		}
	}
	
	/**
	 * Returns true as soon as a "su" process can be started; whether root is actually granted is
	 * not checked.
	 */
	public static boolean isRooted() {
		try {
			Process process = Runtime.getRuntime().exec("su");
			if (process.getOutputStream() != null) {
				process.destroy();
				return true;
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Runs chmod 777 on the path through su. Returns true only when the su process exits with
	 * status 0; any exception gives false.
	 */
	public static boolean setPermissions(String paramString) {
		boolean bool = false;
		DataOutputStream localDataOutputStream = null;
		Process localProcess = null;
		int i;
		try {
			// quote the path so the shell treats it as a single argument
			String str = "chmod 777 '" + String.valueOf(paramString).replace("'", "'\\''") + "'";
			
			localProcess = Runtime.getRuntime().exec("su");
			localDataOutputStream = new DataOutputStream(
					localProcess.getOutputStream());
			localDataOutputStream.writeBytes(str + "\n");
			// "exit" ends the su shell, which lets waitFor() return.
			localDataOutputStream.writeBytes("exit\n");
			localDataOutputStream.flush();
			long l1 = System.currentTimeMillis();
			i = localProcess.waitFor();
			long l2 = System.currentTimeMillis();
			Logger.log("spanTime2: " + (l2 - l1));
		} catch (Exception localException1) {
			
			try {
				if (localDataOutputStream != null) {
					localDataOutputStream.close();
				}
				localProcess.destroy();
			} catch (Exception localException4) {
				localException4.printStackTrace();
			}
			return bool;
		} catch (Throwable localThrowable) {
			try {
				if (localDataOutputStream != null) {
					localDataOutputStream.close();
				}
				localProcess.destroy();
			} catch (Exception localException6) {
				localException6.printStackTrace();
			}
			throw localThrowable;
		}
		if (i == 0) {
			bool = true;
		}
		try {
			if (localDataOutputStream != null) {
				localDataOutputStream.close();
			}
			localProcess.destroy();
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
		return bool;
	}
	
	/**
	 * Sends every command to one su shell and then "exit". Returns null when no commands are
	 * given. Otherwise it returns the lines that were sent, not their output, even after an
	 * exception.
	 */
	public static String[] execSuCommands(String... paramVarArgs) {
		String[] str1 = null;
		if ((paramVarArgs == null) || (paramVarArgs.length == 0)) {
			Logger.logWithTag("Wind",
					"excute su commmands error", "commands is null");
			return str1;
		}
		// Slot layout is [0] "su", [1..n] the commands with "\n", and [n+1] "exit\n". Two commands
		// give a length of 4.
		String[] arrayOfString = new String[2 + paramVarArgs.length];
		arrayOfString[0] = "su";
		Process localProcess = null;
		DataOutputStream localDataOutputStream = null;
		try {
			localProcess = Runtime.getRuntime().exec(arrayOfString[0]);
			localDataOutputStream = new DataOutputStream(
					localProcess.getOutputStream());
			int j = 0;
			while (j < paramVarArgs.length) {
				arrayOfString[(1 + j)] = (paramVarArgs[j] + "\n");
				localDataOutputStream.writeBytes(arrayOfString[(1 + j)]);
				String str2 = arrayOfString[(1 + j)].replace("\n", "");
				Logger.logWarningWithTag("Wind", "excute su commmands",str2);

				j++;
			}
			arrayOfString[(-1 + arrayOfString.length)] = "exit\n";
			localDataOutputStream
					.writeBytes(arrayOfString[(-1 + arrayOfString.length)]);
			localDataOutputStream.flush();
			localProcess.waitFor();
		} catch (Exception localException1) {
			localException1.printStackTrace();
		} finally {
			try {
				if (localDataOutputStream != null) {
					try {
						localDataOutputStream.close();
					} catch (Exception localException3) {
						localException3.printStackTrace();
					}
				}
				if (localProcess != null) {
					localProcess.destroy();
				}
			} catch (Exception localException4) {
				localException4.printStackTrace();
			}
		}
		
		return arrayOfString;
	}
	
	public static String getCpuArch()
	{
		String cpuArch;
		// The result is "x86" only when CpuArchMatcher accepts a getprop line; in every other case
		// it is "arm".
		if (CommandExecutor.execCommand("getprop", new CpuArchMatcher()))
		{
			cpuArch = "x86";
		}
		else 
		{
			cpuArch = "arm";
		}

		Logger.logWithTag("Wind",
				"cpu arch is", cpuArch);
		return cpuArch;
	}
	
	public static boolean isAppRunning(String pktName) {
		// PackageRunningMatcher looks for the package as the process name ending a ps line.
		boolean bool = CommandExecutor.execCommand("ps",
				new PackageRunningMatcher(pktName));
		Logger.logWithTag("Wind",
				"app [" + pktName + "] is running", String.valueOf(bool));
		return bool;
	}
	
}
