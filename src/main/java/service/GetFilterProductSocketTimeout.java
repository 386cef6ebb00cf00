/*
 * Runs on the UI thread when the GetFilterProductTask HTTP call throws SocketTimeoutException, and
 * ends the request with a timeout report.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFilterProductSocketTimeout implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;
    private final CallBackService callback;

    GetFilterProductSocketTimeout(final GetFilterProductTask outer, final Activity activity, final ProgressDialog progressDialog, final CallBackService callback) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, and the "timeout" string then reaches onServerError on
        // the UI thread rather than through onError.
        CallService.dismiss(activity, progressDialog);
        callback.onServerError("timeout");

    }
}
