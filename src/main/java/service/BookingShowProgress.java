/*
 * Shows BookingTask's progress dialog; the task posts it with runOnUiThread so the dialog is shown
 * on the UI thread, whatever thread runs the task.
 */
package service;

import android.app.ProgressDialog;

class BookingShowProgress implements Runnable {
    final BookingTask outer;
    private final ProgressDialog progressDialog;

    BookingShowProgress(BookingTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
