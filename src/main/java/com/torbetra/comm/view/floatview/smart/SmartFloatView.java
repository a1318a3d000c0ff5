/*
 * Shows a single text hint as a non-focusable overlay window that is styled from a JSON string and
 * refilled on every show call. The first show creates the window objects from its context, and
 * later calls reuse them. Each show detaches any current view, applies the style only when it
 * differs from the last one applied, sets the text (plain, or an HTML tip with inline images
 * resolved by AnswerImageGetter) and its colour, then adds the view again. getInstance returns one
 * shared instance, and hide removes the view if it is attached.
 */
package com.torbetra.comm.view.floatview.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import org.json.JSONObject;

public class SmartFloatView {

    private static SmartFloatView instance;

    // Until a style sets them, the colours are the style's defaults.
    private String textColor = "#fe3400";
    private String textColorMiss = "#555555";
    private View contentView;
    private TextView hintView;
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    /**
     * The last style string parsed successfully; an identical string skips parsing, while one that
     * failed to parse is tried again on the next call.
     */
    private String displayStyle = "";
    /**
     * Set after each addView attempt and cleared by hide.
     */
    private boolean isAttached = false;

    private SmartFloatView() {}

    @SuppressLint("InflateParams")
    public void show(Context context, String style, String content, boolean emojiHint, boolean miss) {
        // Everything is built from the first caller's context, and contexts passed later are not
        // used for it.
        if (windowManager == null) {
            //初始化全局对象
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            contentView = LayoutInflater.from(context).inflate(R.layout.smart_float_view, null);
            hintView = contentView.findViewById(R.id.sfv_hint_tv);
            layoutParams = new LayoutParams();
            // TYPE_SYSTEM_ERROR puts the hint in a high overlay layer, and the flags keep key
            // input and outside touches going to the windows below.
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }

        //设置默认样式
        if (style != null && !style.equals(displayStyle)) {
            Logger.logWithTag("Wind", "update display style", style);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(style);
            } catch (Exception e) {
                Logger.logError("Wind", "update display style error", "get jsonObject error");
                e.printStackTrace();
            }
            if (jsonObject != null) {
                ViewGroup.LayoutParams params = hintView.getLayoutParams();

                //基于100%的设计稿中的尺寸得到的比例！
                double width = jsonObject.optDouble("width", 0.0d);
                // Width is given against a 360-wide design and scaled to the screen's short side,
                // with 0 or missing meaning wrap content; for example, width 180 on a 1080 px
                // short side gives 180/360*1080 = 540 px.
                params.width = width == 0.0d ? LayoutParams.WRAP_CONTENT : (int) (width * 1.0 / 360 * AppIdentity.getDeviceInfo().getScreenShortSide());
                double height = jsonObject.optDouble("height", 0.0d);
                // Height uses a 640-tall design scaled to the long side; height 320 on a 1920 px
                // long side gives 960 px.
                params.height = height == 0.0d ? LayoutParams.WRAP_CONTENT : (int) (height * 1.0 / 640 * AppIdentity.getDeviceInfo().getScreenLongSide());
                hintView.setLayoutParams(params);

                String backColor = jsonObject.optString("backgroundColor", "#00000000");
                // Color.parseColor throws IllegalArgumentException on a malformed colour, and
                // nothing here catches it.
                hintView.setBackgroundColor(Color.parseColor(backColor));

                hintView.setGravity(jsonObject.optInt("gravity", Gravity.CENTER));
                // Text size is in dp and defaults to 12; text gravity defaults to centered.
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, jsonObject.optInt("textSize", 12));

                //保存文本颜色，以便改变颜色时使用
                textColor = jsonObject.optString("textColor", "#fe3400");
                textColorMiss = jsonObject.optString("textColorMiss", "#555555");

                // The window position is scaled the same way, x against 360 on the short side and
                // y against 640 on the long side; a missing x or y gives 0.
                layoutParams.gravity = jsonObject.optInt("layoutGravity", Gravity.START | Gravity.TOP);
                layoutParams.x = (int) (jsonObject.optInt("x") * 1.0 / 360 * AppIdentity.getDeviceInfo().getScreenShortSide());
                layoutParams.y = (int) (jsonObject.optInt("y") * 1.0 / 640 * AppIdentity.getDeviceInfo().getScreenLongSide());

                displayStyle = style;
            }
        }

        // Detaching first means every show adds the view again, so new layoutParams take effect;
        // after this call isAttached is false, so the block below always runs.
        hide();

        if (!isAttached) {
            //显示内容
            if (emojiHint) {
                String[] emojiCodes = null;
                try {
                    // Content is a |-separated list of codes; null content throws inside the try
                    // and leads to the failure text, while empty content splits into one empty
                    // code rather than none.
                    emojiCodes = content.split("\\|");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On failure the failure string is shown, and miss is forced so the miss colour is
                // used.
                if (emojiCodes == null || emojiCodes.length == 0) {
                    hintView.setText(HelperApplication.appContext.getString(R.string.get_answer_failed));
                    miss = true;
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (String item : emojiCodes) {
                        // Each code becomes the code in brackets with an img tag whose src is the
                        // code itself, followed by three non-breaking spaces; for example, a|b
                        // yields [a<img src='a'/>] then [b<img src='b'/>].
                        sb.append(String.format("[%s<img src=%s/>]&nbsp;&nbsp;&nbsp;", item, "'" + item + "'"));
                    }
                    // The built tags fill the show_answer_tips format string, and
                    // AnswerImageGetter, given this instance, supplies the drawable for each src.
                    hintView.setText(Html.fromHtml(String.format(HelperApplication.appContext.getString(R.string.show_answer_tips), sb.toString()), new AnswerImageGetter(this), null));
                }
            } else {
                // Content that is not an emoji hint is set as plain text, without parsing any
                // HTML.
                hintView.setText(content);
            }

            //设置文本颜色
            hintView.setTextColor(Color.parseColor(miss ? textColorMiss : textColor));

            //显示View
            try {
                // addView failures are printed, not rethrown.
                windowManager.addView(contentView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isAttached = true;
        }
    }


    /**
     * Does nothing unless the view is attached; removal errors are swallowed, and the flag is
     * cleared either way.
     */
    public void hide() {
        if (isAttached) {
            //取消显示View
            try {
                windowManager.removeView(contentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isAttached = false;
        }
    }


    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static SmartFloatView getInstance() {
        if (instance == null) {
            instance = new SmartFloatView();
        }
        return instance;
    }

}
