/*
 * Installs the APK once DownloadUtil has written it to the path chosen by
 * HelperService.downloadAndInstallApk; a failed download is ignored, with no retry or message.
 */
package com.torbetra.comm.service;

import com.lib.core.callback.DownloadListener;
import com.lib.core.utils.ApkUtil;

class DownloadCallback implements DownloadListener {

    final HelperService service;

    final String path;

    DownloadCallback(final HelperService service, final String path) {
        super();
        this.service = service;
        this.path = path;
    }

    @Override
    public void onSuccess() {
        ApkUtil.install(service.context, path);
    }

    @Override
    public void onFailure() {
    }
}
