package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionDismiss implements Runnable {
    final ListPromotionTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ListPromotionDismiss(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Closes the dialog once the response parsed; onSuccess or onServerError is called by
     * ListPromotionTask.run, not here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
