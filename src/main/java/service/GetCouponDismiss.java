/*
 * Posted by GetCouponTask to the UI thread once the coupon reply has been parsed, before the task
 * calls its callback; it only closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetCouponDismiss implements Runnable {
    final GetCouponTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetCouponDismiss(GetCouponTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
