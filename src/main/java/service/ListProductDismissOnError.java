package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListProductDismissOnError implements Runnable {
    final ListProductTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ListProductDismissOnError(ListProductTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Closes the dialog when parsing or a callback threw; onError is called by ListProductTask.run,
     * not here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
