package service;

import android.app.ProgressDialog;

/*
    Shows the progress dialog on the UI thread.
 */
class ListNewsShowProgress implements Runnable {
    private final ProgressDialog progressDialog;
    final ListNewsTask outer;

    ListNewsShowProgress(ListNewsTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    /**
     * Only shows the dialog; dismissing it is left to ListNewsDismiss, ListNewsDismissOnError and
     * ListNewsTimeout.
     */
    public void run() {
        this.progressDialog.show();
    }
}
