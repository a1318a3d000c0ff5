/*
 * Base activity that, on creation, moves its task to the background if launched with one exact
 * wake-up data string, tints the status bar and registers a FinishReceiver so a finish broadcast
 * can close it. The receiver is unregistered again in onDestroy. Each resume stores the concrete
 * subclass name through AppConfig under "current_activity_name". The static mainHandler is shared
 * with FinishReceiver, which uses it to schedule delayed finishes.
 */
package com.torbetra.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.base.lib.util.AppConfig;
import com.base.lib.util.StatusBarUtil;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate, so it is null before then; onResume passes it as the Context for
	 * saving the name.
	 */
	public Activity activity;
	/**
	 * Created per instance with this activity, so a broadcast makes each registered activity close
	 * itself.
	 */
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	/**
	 * Created at class initialization and bound to the looper of the thread that does it.
	 */
	public static Handler mainHandler = new Handler();

	/** 弹出Toast */
	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		handleWakeUpIntent();
		StatusBarUtil.setColor(this, Color.parseColor("#5e7fd2"));
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		registerReceiver(finishReceiver, new IntentFilter(
				"com.weme.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getClass() gives the runtime subclass, so the stored name is the screen actually
		// resumed, not BaseActivity.
		saveCurrentActivityName(activity, getClass().getName());
	}

	/**
	 * 唤醒处理
	 */
	private void handleWakeUpIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String data = intent.getDataString();
			if (data != null) {
				// Only an exact match triggers this; other data, or no data, leaves the activity
				// in front.
				if (data.equals("define_wake_up_app_by_shell_cplusplus")) {
					moveTaskToBack(true);
				}
			}
		}
	}

	/**
	 * 保存当前Activity的类名
	 */
	public static synchronized void saveCurrentActivityName(Context context,
			String name) {

		// A null context skips the write and leaves the previously stored name unchanged.
		if (context != null) {
			AppConfig.putString(context, "current_activity_name", name);
		}
	}

}
