/*
 * Shows the result of the server answer lookup started by HelperService.displaySmartView in the
 * floating view, using that request's style: a success is formatted into show_answer_tips, and a
 * failure shows the error's text as-is with the last show flag true.
 */
package com.torbetra.comm.service;

import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.view.floatview.smart.SmartFloatView;
import com.torbetra.dhxy.helper.R;

class AnswerCallback implements ResultCallback {

    final HelperService service;

    final String style;

    AnswerCallback(final HelperService service, final String style) {
        super();
        this.service = service;
        this.style = style;
    }

    @Override
    public void onSuccess(final Object result) {
        SmartFloatView.getInstance().show(service.context, style,
                String.format(service.context.getString(R.string.show_answer_tips), result.toString()), false, false);
    }

    @Override
    public void onFailure(final Object error) {
        SmartFloatView.getInstance().show(service.context, style, error.toString(), false, true);
    }
}
