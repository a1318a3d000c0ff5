/*
 * Hides the floating view on message 1, which HelperService.displaySmartView posts with a delay
 * after each display; other messages are ignored.
 */
package com.torbetra.comm.service;

import android.os.Handler;
import android.os.Message;

import com.torbetra.comm.view.floatview.smart.SmartFloatView;

/**
 * 消息Handler
 */
class ServiceHandler extends Handler {

    final HelperService service;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper.
     */
    ServiceHandler(final HelperService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                SmartFloatView.getInstance().hide();
                break;
            }
            default: {
                break;
            }
        }
    }
}
