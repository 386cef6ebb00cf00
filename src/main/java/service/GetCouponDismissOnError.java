package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog through CallService.dismiss. It touches no callback, so any error report
 * happens elsewhere.
 */
class GetCouponDismissOnError implements Runnable {
    final GetCouponTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetCouponDismissOnError(GetCouponTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
