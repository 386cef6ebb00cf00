package service;

import android.app.ProgressDialog;

//start proogress
class CallService$43$1 implements Runnable {
    final CallService$43 outer;
    private final ProgressDialog progressDialog;

    CallService$43$1(CallService$43 outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Shows the dialog on the UI thread, posted before the profile request is sent.
     */
    public void run() {
        this.progressDialog.show();
    }
}
