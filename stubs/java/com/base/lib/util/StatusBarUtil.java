package com.base.lib.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Stand-in for the maker's status bar helper (not served): sets the status bar colour. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
