package com.base.app.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's toast helper (not served). */
public class Toaster {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
