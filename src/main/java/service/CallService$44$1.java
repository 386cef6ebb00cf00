package service;

import android.app.ProgressDialog;

//start proogress
class CallService$44$1 implements Runnable {
    final CallService$44 outer;
    private final ProgressDialog progressDialog;

    CallService$44$1(CallService$44 outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Shows the dialog on the UI thread, posted before the products_shelf request.
     */
    public void run() {
        this.progressDialog.show();
    }
}
