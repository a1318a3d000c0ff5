package com.tencent.tauth;

/** Stand-in for the QQ SDK (not served): how a share ends. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(Object error);

    void onCancel();
}
