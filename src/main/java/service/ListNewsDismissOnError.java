package service;

import android.app.Activity;
import android.app.ProgressDialog;

/*
    Dismisses the progress dialog on the UI thread.
 */
class ListNewsDismissOnError implements Runnable {
    final ListNewsTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ListNewsDismissOnError(ListNewsTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Same work as ListNewsDismiss. Nothing is reported through a callback, so that is left to
     * the code that posts this.
     */
    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
