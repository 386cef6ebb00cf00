package service;

import android.app.ProgressDialog;

/*
    Shows the progress dialog on the UI thread.
 */
class CallService$35$1 implements Runnable {
    private final ProgressDialog progressDialog;
    final CallService$35 outer;

    CallService$35$1(CallService$35 outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Only shows the dialog; dismissing it is left to CallService$35$2, CallService$35$3 and
     * CallService$35$4.
     */
    public void run() {
        this.progressDialog.show();
    }
}
