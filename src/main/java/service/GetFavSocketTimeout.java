/*
 * Closes the progress dialog through CallService.dismiss, then passes the string "timeout" to the
 * callback's onServerError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFavSocketTimeout implements Runnable {
	final GetFavRunnable outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;
	private final CallBackService cb;

	GetFavSocketTimeout(GetFavRunnable outer, Activity ac, ProgressDialog progressDialog, CallBackService cb) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
		this.cb = cb;
	}

	@Override
	public void run() {
		// The dialog is closed first, so it is already gone when the callback reacts to the error.
		CallService.dismiss(this.ac, this.progressDialog);
		this.cb.onServerError("timeout");
	}
}
