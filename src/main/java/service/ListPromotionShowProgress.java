/*
 * Runs on the UI thread as ListPromotionTask.run's first step and only calls show() on the shared
 * progress dialog.
 */
package service;

import android.app.ProgressDialog;

class ListPromotionShowProgress implements Runnable {
    final ListPromotionTask outer;
    private final ProgressDialog progressDialog;

    ListPromotionShowProgress(ListPromotionTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
