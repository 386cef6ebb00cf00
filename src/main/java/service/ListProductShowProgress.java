/*
 * Runs on the UI thread as the first step of ListProductTask.run and only shows the task's
 * progress dialog.
 */
package service;

import android.app.ProgressDialog;

class ListProductShowProgress implements Runnable {
    final ListProductTask outer;
    private final ProgressDialog progressDialog;

    ListProductShowProgress(ListProductTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
