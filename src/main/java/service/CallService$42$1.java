package service;

import android.app.ProgressDialog;

//start proogress
class CallService$42$1 implements Runnable {
    final CallService$42 outer;
    private final ProgressDialog progressDialog;

    CallService$42$1(CallService$42 outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Shows the dialog on the UI thread, posted before the register request is sent.
     */
    public void run() {
        this.progressDialog.show();
    }
}
