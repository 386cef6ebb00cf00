/*
 * Shows ChangeUserProfileTask's progress dialog; the task posts it with runOnUiThread so the
 * dialog is shown on the UI thread, whatever thread runs the task.
 */
package service;

import android.app.ProgressDialog;

//start proogress
class ChangeUserProfileShowProgress implements Runnable {
    final ChangeUserProfileTask outer;
    private final ProgressDialog progressDialog;

    ChangeUserProfileShowProgress(ChangeUserProfileTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
