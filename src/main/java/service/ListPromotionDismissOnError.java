package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionDismissOnError implements Runnable {
    final ListPromotionTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ListPromotionDismissOnError(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Closes the dialog when parsing or a callback threw; onError is called by ListPromotionTask.run,
     * not here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
