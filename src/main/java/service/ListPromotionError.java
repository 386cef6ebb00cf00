package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionError implements Runnable {
    final ListPromotionTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ListPromotionError(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Closes the dialog after a general failure; onError is called by ListPromotionTask.run, not from
     * here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
