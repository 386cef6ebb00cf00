/*
 * Runnable that calls show() on the progress dialog it was given; it holds a BookingDetailTask
 * reference but touches no other state.
 */
package service;

import android.app.ProgressDialog;

class BookingDetailShowProgress implements Runnable {
    final BookingDetailTask outer;

    private final ProgressDialog progressDialog;

    BookingDetailShowProgress(BookingDetailTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();
    }
}
