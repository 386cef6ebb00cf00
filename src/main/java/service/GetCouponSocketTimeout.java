package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Same as the sibling timeout runnable: the dialog is dismissed first, then onServerError receives
 * the fixed string "timeout".
 */
class GetCouponSocketTimeout implements Runnable {
    final GetCouponTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetCouponSocketTimeout(GetCouponTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
        this.val$callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
        this.val$callback.onServerError("timeout");
    }
}
