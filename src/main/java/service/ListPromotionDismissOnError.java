package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionDismissOnError implements Runnable {
    final ListPromotionTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ListPromotionDismissOnError(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Closes the dialog when parsing or a callback threw; onError is called by ListPromotionTask.run,
     * not here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
