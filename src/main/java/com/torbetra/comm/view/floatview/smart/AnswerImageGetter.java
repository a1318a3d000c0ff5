package com.torbetra.comm.view.floatview.smart;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.util2.AppIdentity;

/**
 * Turns each emoji code in the hint's img tags into its drawable. An unknown code gives null, and
 * Html shows its default image instead.
 */
class AnswerImageGetter implements Html.ImageGetter {

    final SmartFloatView view;

    AnswerImageGetter(SmartFloatView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        int resId = AppIdentity.getEmojiResolver().getEmojiResId(source);
        if (resId == 0) {
            return null;
        }
        Drawable drawable = HelperApplication.appContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
