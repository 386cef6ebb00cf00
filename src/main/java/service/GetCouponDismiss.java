package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog through CallService.dismiss, which takes the activity as well as the
 * dialog.
 */
class GetCouponDismiss implements Runnable {
    final GetCouponTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetCouponDismiss(GetCouponTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
