/*
 * Shows the bottom share dialog and dispatches the chosen share. showShareDialog validates its
 * input, inflates the layout and attaches one click listener per target. Each listener calls
 * shareByType with its type code and then dismisses the dialog. shareByType stores the active
 * context, the result-processing flag and the type in AppConfig, then calls the WeChat, QQ or
 * Weibo helper. registerShareApis registers the WeChat and Weibo apps and does not depend on the
 * dialog.
 */
package com.torbetra.comm.xsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.base.lib.util.AppConfig;
import com.base.app.util.Toaster;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

/**
 * 分享对话框处理类
 */
public class ShareDialogHelper {

    /**
     * Public, non-final AppConfig key under which shareByType stores the active context string.
     */
    public static String activeContextKey = "xsdk_share_active_context";

    /**
     * Type codes are "1" WeChat session, "2" WeChat timeline, "3" QQ, "4" QQ Zone and "5" Weibo.
     * Any other code still stores the three settings but starts no share.
     */
    public static void shareByType(Activity activity, String activeContext, boolean resultProcessFlag, String shareType,
                                   String title, String description, String iconUrl, String targetUrl){
        String url = "http://tool.example/dhxy/static/icon-share.png";
        // A null or empty icon URL falls back to a fixed default image URL; the other arguments
        // are passed on unchecked.
        iconUrl = TextUtils.isEmpty(iconUrl) ? url : iconUrl;
        // The three settings are written before the share starts, even when the chosen helper then
        // stops early for bad input or a missing app. The boolean flag is stored as "1" or "0".
        AppConfig.putString(activity, activeContextKey, activeContext);
        AppConfig.putString(activity, "xsdk_share_result_process_flag", resultProcessFlag ? "1" : "0");
        AppConfig.putString(activity, "xsdk_share_flag", shareType);
        if ("1".equals(shareType)) {
            WeChatShareHelper.shareToWeChat(activity, false, iconUrl, title, description, targetUrl);
        } else if ("2".equals(shareType)) {
            WeChatShareHelper.shareToWeChat(activity, true, iconUrl, title, description, targetUrl);
        } else if ("3".equals(shareType)) {
            QqShareHelper.shareToQq(activity, title, description, iconUrl, targetUrl, new QqShareCallback(activity));
        } else if ("4".equals(shareType)) {
            QqShareHelper.shareToQzone(activity, title, description, iconUrl, targetUrl, new QzoneShareCallback(activity));
        } else if ("5".equals(shareType)) {
            WeiboShareHelper.shareToWeibo(activity, title, description, iconUrl, targetUrl);
        }
    }

    @SuppressLint("InflateParams")
    public static void showShareDialog(Activity context, String activeContext, boolean resultProcessFlag, String title,
                                       String description, String iconUrl, String targetUrl, boolean withTokenInfo) {
        if (context == null) {
            Logger.logWithTag("Wind", "showShareDialog error", "context is null");
            return ;
        }

        // iconUrl is not checked here because shareByType supplies a default. activeContext is
        // required here, although it is only stored and never sent with the share.
        if (TextUtils.isEmpty(activeContext)
                || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(description)
                || TextUtils.isEmpty(targetUrl)) {
            Toaster.show(context, context.getString(R.string.oauth_share_error_params));
            return;
        }

        // Each listener below keeps this dialog so it can dismiss it after starting its share.
        Dialog dialog = new Dialog(context, R.style.dialog_dim_bottom_up_style);

        View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareView.findViewById(R.id.ds_v_space).setOnClickListener(new DismissClickListener(dialog));
        shareView.findViewById(R.id.ds_tv_qq).setOnClickListener(new QqShareClickListener(
                context, activeContext, resultProcessFlag, title,
                description, iconUrl, targetUrl, withTokenInfo, dialog
        ));
        shareView.findViewById(R.id.ds_tv_wechat_line).setOnClickListener(new WeChatTimelineClickListener(
                context, activeContext, resultProcessFlag, title,
                description, iconUrl, targetUrl, withTokenInfo, dialog
        ));
        shareView.findViewById(R.id.ds_tv_wechat_session).setOnClickListener(new WeChatSessionClickListener(
                context, activeContext, resultProcessFlag, title,
                description, iconUrl, targetUrl, withTokenInfo, dialog
        ));
        shareView.findViewById(R.id.ds_tv_sina).setOnClickListener(new WeiboShareClickListener(
                context, activeContext, resultProcessFlag, title,
                description, iconUrl, targetUrl, withTokenInfo, dialog
        ));
        shareView.findViewById(R.id.ds_tv_qzone).setOnClickListener(new QzoneShareClickListener(
                context, activeContext, resultProcessFlag, title,
                description, iconUrl, targetUrl, withTokenInfo, dialog
        ));

        dialog.setContentView(shareView);
        // Stretches the dialog window to the full screen width, with its height wrapping the
        // content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Registers WeChat and Weibo, and neither registers when its app is absent. The boolean
     * returned by registerWeChatApp is ignored here.
     */
    public static void registerShareApis(Context context) {
        WeChatShareHelper.registerWeChatApp(context);
        WeiboShareHelper.registerWeibo(context);
    }
}
