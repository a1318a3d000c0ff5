/*
 * Static Android helpers: finding a launcher activity for a package prefix, building a "^^"-joined
 * tracking record, delaying a callback until a minimum time has passed, opening a fixed
 * security-center activity, and running shell commands through su. The su helpers write their
 * commands to the shell's stdin, then "exit", then wait for the process before closing the stream
 * and destroying it. getCpuArch and isAppRunning hand a line matcher to CommandExecutor and use
 * its boolean result.
 */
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
	
	public static String getLauncherActivity(Context context,
																						String filterPackageName)
	{
		// Stays null when no package matches, and is turned into "" at the return.
		String activityName = null;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfos = pm.queryIntentActivities(intent, 0);
		// Sorting by display label fixes the order of the loop, so when several activities match
		// the prefix, the one whose label sorts last is returned.
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));
		Iterator iterator = resolveInfos.iterator();
		
		// the last launcher activity whose package starts with the filter wins
		ResolveInfo resolveInfo;
		for (; iterator.hasNext(); activityName = 
						resolveInfo.activityInfo.packageName != null 
						&& resolveInfo.activityInfo.packageName.startsWith(filterPackageName) ? resolveInfo.activityInfo.name : activityName)
		{
			resolveInfo = (ResolveInfo)iterator.next();
		}
	
		
		return (activityName == null) ? "" : activityName;
	}
	
	/**
	 * Builds a "^^"-separated record: firstField, server time, the cached device fields,
	 * action, two fixed values, and number ("0" when null). The record ends with a
	 * trailing "^^".
	 */
	public static String buildTrackData(String firstField,
			String action, String number)
	{
		// The device id, MAC and IP part is built once and stored under "UserTrackData"; later
		// calls reuse the stored text.
		String deviceFields = AppConfig.getString(HelperApplication.appContext, "UserTrackData");
		if (TextUtils.isEmpty(deviceFields)) {
			deviceFields = new StringBuffer().append(AppIdentity.getDeviceInfo().getDeviceId(HelperApplication.appContext)).append("^^")
					.append(NetworkUtil.getMacAddress()).append("^^")
					.append(NetworkUtil.getIpAddress()).toString();
			AppConfig.putString(HelperApplication.appContext, "UserTrackData", deviceFields);
		}
		return new StringBuffer()
				.append(firstField)
				.append("^^")
				.append(ServerTime.getInstance(HelperApplication.appContext).formatServerTime())
				.append("^^").append(deviceFields).append("^^").append(action)
				.append("^^").append("1.4.0.137").append("^^").append("00000005")
				.append("^^").append(number == null ? "0" : number)
				.append("^^").toString();
	}
	
	/**
	 * Runs the callback no sooner than minDelay ms after startTime. For example,
	 * a start 1000 ms ago with a minimum of 3000 posts it with a 2000 ms delay. When the minimum
	 * has already passed, it runs at once on the calling thread.
	 */
	public static void runAfterDelay(long startTime, long minDelay,
			DoneCallback callback) {
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < minDelay) {
			// new Handler() binds to the calling thread's Looper, so the delayed path needs a
			// thread that has one, and the callback then runs on that thread.
			new Handler().postDelayed(new DelayedRunnable(callback),
					minDelay - elapsed);
		} else {
			callback.onDone();
		}
	}
	
	public static void openRootManagement(Context context) {
		try {
			// A failure to start the activity is caught and shown as a long toast instead of being
			// passed up.
			Intent intent = new Intent();
			intent
					.setComponent(new ComponentName("com.miui.securitycenter",
							"com.miui.permcenter.root.RootManagementActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context,
					context.getString(R.string.intent_failed_tips), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}
	
	public static boolean isRooted() {
		try {
			// Root is reported when an "su" process can be started; an IOException gives false.
			// The process is destroyed without waiting for it.
			Process process = Runtime.getRuntime().exec("su");
			if (process.getOutputStream() != null) {
				process.destroy();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean setPermissions(String path) {
		boolean success = false;
		DataOutputStream outputStream = null;
		Process process = null;
		// Assigned only on the normal path; the exception paths return or rethrow before it is
		// read.
		int exitCode;
		try {
			// quote the path so the shell treats it as a single argument
			String command = "chmod 777 '" + String.valueOf(path).replace("'", "'\\''") + "'";
			
			process = Runtime.getRuntime().exec("su");
			outputStream = new DataOutputStream(
					process.getOutputStream());
			// The path is wrapped in single quotes, and each embedded quote is replaced with '\''
			// so it stays literal. The trailing "exit" ends the su shell, so waitFor returns that
			// shell's exit status.
			outputStream.writeBytes(command + "\n");
			outputStream.writeBytes("exit\n");
			outputStream.flush();
			long startTime = System.currentTimeMillis();
			exitCode = process.waitFor();
			Logger.log("spanTime2: " + (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			
			// A failed command releases the stream and the process and returns false; other
			// Throwables get the same cleanup and are rethrown.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				process.destroy();
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
			return success;
		} catch (Throwable t) {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				process.destroy();
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
			throw t;
		}
		// Only a zero exit status from the su shell counts as success.
		if (exitCode == 0) {
			success = true;
		}
		try {
			if (outputStream != null) {
				outputStream.close();
			}
			process.destroy();
		} catch (Exception closeError) {
			closeError.printStackTrace();
		}
		return success;
	}
	
	public static String[] execSuCommands(String... commands) {
		if ((commands == null) || (commands.length == 0)) {
			Logger.logWithTag("Wind",
					"excute su commmands error", "commands is null");
			return null;
		}
		// Holds "su", then each command with a trailing newline, then "exit\n"; two commands give
		// a length-4 array. It is returned even if su fails to start, and any unfilled slots stay
		// null.
		String[] lines = new String[2 + commands.length];
		lines[0] = "su";
		Process process = null;
		DataOutputStream outputStream = null;
		try {
			process = Runtime.getRuntime().exec(lines[0]);
			outputStream = new DataOutputStream(
					process.getOutputStream());
			int i = 0;
			while (i < commands.length) {
				lines[i + 1] = (commands[i] + "\n");
				outputStream.writeBytes(lines[i + 1]);
				Logger.logWarningWithTag("Wind", "excute su commmands", lines[i + 1].replace("\n", ""));

				i++;
			}
			lines[lines.length - 1] = "exit\n";
			outputStream
					.writeBytes(lines[lines.length - 1]);
			outputStream.flush();
			// Blocks until the shell exits. The exit code is ignored, so the returned array only
			// echoes the lines that were sent.
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		}
		
		return lines;
	}
	
	public static String getCpuArch()
	{
		String cpuArch;
		// A true result from the getprop matcher means an x86 line was seen; any other result
		// reports "arm".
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
	
	public static boolean isAppRunning(String packageName) {
		// PackageRunningMatcher looks for the package as the process name ending a ps line.
		boolean running = CommandExecutor.execCommand("ps",
				new PackageRunningMatcher(packageName));
		Logger.logWithTag("Wind",
				"app [" + packageName + "] is running", String.valueOf(running));
		return running;
	}
	
}
