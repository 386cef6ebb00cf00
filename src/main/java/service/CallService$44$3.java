package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class CallService$44$3 implements Runnable {
    final CallService$44 outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    CallService$44$3(CallService$44 outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Dismisses the dialog when the response failed to parse; onError comes from the worker.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
