package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListProductError implements Runnable {
    final ListProductTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ListProductError(ListProductTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Closes the dialog after a general failure; onError is called by ListProductTask.run, not from
     * here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
