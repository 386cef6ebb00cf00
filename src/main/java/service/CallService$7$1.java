package service;

import android.app.ProgressDialog;

// Shows the progress dialog on the UI thread.
class CallService$7$1 implements Runnable {
    final CallService$7 task;
    private final ProgressDialog progressDialog;

    CallService$7$1(CallService$7 task, ProgressDialog progressDialog) {
        this.task = task;
        this.progressDialog = progressDialog;
    }

    /**
     * This must run on the UI thread, since show() touches the dialog's window.
     */
    @Override
    public void run() {
        progressDialog.show();
    }
}
