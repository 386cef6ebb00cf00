/*
 * Posted by GetFaqTask to the UI thread before the network call, so the progress dialog is shown
 * there whatever thread runs the task.
 */
package service;

import android.app.ProgressDialog;

class GetFaqShowProgress implements Runnable {
    final GetFaqTask outer;
    private final ProgressDialog progressDialog;

    GetFaqShowProgress(GetFaqTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
