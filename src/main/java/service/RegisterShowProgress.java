/*
 * Shows RegisterTask's progress dialog on the UI thread. RegisterTask posts it before making the
 * request, since Android views must be changed on that thread.
 */
package service;

import android.app.ProgressDialog;

//start proogress
class RegisterShowProgress implements Runnable {
    final RegisterTask outer;
    private final ProgressDialog progressDialog;

    RegisterShowProgress(RegisterTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
