/*
 * Posted by GetCouponTask to the UI thread on ConnectTimeoutException; it closes the progress
 * dialog and calls onServerError with "timeout", the same string the socket-timeout case sends, so
 * callers cannot tell the two apart.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetCouponTimeout implements Runnable {
    final GetCouponTask outer;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    GetCouponTimeout(GetCouponTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
        this.callback.onServerError("timeout");
    }
}
