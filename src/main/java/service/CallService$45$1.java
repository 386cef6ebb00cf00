package service;

import android.app.ProgressDialog;

class CallService$45$1 implements Runnable {
    final CallService$45 outer;
    private final ProgressDialog progressDialog;

    CallService$45$1(CallService$45 outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Shows the dialog on the UI thread, posted before the task's request starts.
     */
    public void run() {
        this.progressDialog.show();
    }
}
