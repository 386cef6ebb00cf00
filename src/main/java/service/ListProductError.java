package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListProductError implements Runnable {
    final ListProductTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ListProductError(ListProductTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Closes the dialog after a general failure; onError is called by ListProductTask.run, not from
     * here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
