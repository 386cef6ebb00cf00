package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionDismiss implements Runnable {
    final ListPromotionTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ListPromotionDismiss(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Closes the dialog once the response parsed; onSuccess or onServerError is called by
     * ListPromotionTask.run, not here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
