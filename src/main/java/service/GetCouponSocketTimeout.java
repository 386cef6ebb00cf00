/*
 * Posted by GetCouponTask to the UI thread on SocketTimeoutException; it closes the progress
 * dialog, then calls onServerError with "timeout", so this report reaches the callback on the UI
 * thread.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetCouponSocketTimeout implements Runnable {
    final GetCouponTask outer;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    GetCouponSocketTimeout(GetCouponTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
