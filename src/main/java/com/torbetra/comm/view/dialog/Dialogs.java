/*
 * Builds and shows two modal dialogs, an update prompt and a share hint, each from an inflated
 * layout whose buttons hand the dialog and the clicked view back to caller-supplied callbacks.
 * Both methods log a warning and return without showing anything when a required argument is null.
 * None of the buttons dismisses its dialog, except the share hint's close icon, so the callbacks
 * decide when the dialog goes away.
 */
package com.torbetra.comm.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torbetra.comm.bean.VersionBean;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

@SuppressLint("InflateParams")
public class Dialogs {

    /**
     * When isUpdateAvailable is true, the cancel button and its divider are hidden and back or
     * outside touches cannot cancel, which leaves the OK button as the only exit.
     */
    public static void showUpdateDialog(Context context, final VersionBean versionBean, final UpdateListener listener) {
        //方法参数不能为空
        if (context == null || versionBean == null || listener == null) {
            Logger.logWarningWithTag("Wind", "show update dialog error", "method params error");
            return;
        }
        
        Dialog dialog = new Dialog(context, R.style.NoBgDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View updateView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        TextView tvInfo = updateView.findViewById(R.id.du_info_tv);
        // The update text is rendered as HTML, and LinkMovementMethod makes any links in it
        // clickable.
        tvInfo.setText(Html.fromHtml(versionBean.getUpdateInfo()));
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) updateView.findViewById(R.id.du_size_tv)).setText(String.format(context.getString(R.string.apk_size), versionBean.getVersionSize()));

        Button btnCancel = updateView.findViewById(R.id.du_cancel_btn);
        // The cancel listener is attached only when the cancel button stays visible.
        if (versionBean.isUpdateAvailable()) {
            btnCancel.setVisibility(View.GONE);
            updateView.findViewById(R.id.du_line_v).setVisibility(View.GONE);
        } else {
            btnCancel.setOnClickListener(new UpdateCancelListener(listener, dialog));
        }
        updateView.findViewById(R.id.du_ok_btn).setOnClickListener(new UpdateOkListener(listener, dialog));

        dialog.setContentView(updateView);
        // Cancelability is the inverse of isUpdateAvailable, matching the hidden cancel button.
        dialog.setCancelable(!versionBean.isUpdateAvailable());
        dialog.setCanceledOnTouchOutside(!versionBean.isUpdateAvailable());
        dialog.show();
    }
    
    
    public static void showShareHintDialog(Context context, ShareHintListener listener) {
    	if (context == null || listener == null) {
    		Logger.logWarningWithTag("Wind", "showShareHintDialog error", "context is null");
    		return;
    	}
    	
    	// The share hint cannot be cancelled by back or an outside touch, so only the close icon
    	// or the listener ends it.
    	Dialog dialog = new Dialog(context, R.style.dialog_dim_style);
    	View v = LayoutInflater.from(context).inflate(R.layout.dialog_share_hint, null);
    	v.findViewById(R.id.dsh_iv_close).setOnClickListener(new DismissListener(dialog));
    	v.findViewById(R.id.dsh_tv_btn).setOnClickListener(new ShareHintClickListener(listener, dialog));
    	dialog.setContentView(v);
    	Resources res = context.getResources();
    	// The window size is set after setContentView from two dimension resources, and the pixel
    	// values are truncated to int.
    	dialog.getWindow().setLayout((int) res.getDimension(R.dimen.dp_293), (int) res.getDimension(R.dimen.dp_340));
    	dialog.setCancelable(false);
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    }
}
