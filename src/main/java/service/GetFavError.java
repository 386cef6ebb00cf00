/*
 * Closes a progress dialog by passing it and its activity to CallService.dismiss. Unlike the
 * timeout runnables beside it, it reports nothing to a callback.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFavError implements Runnable {
	final GetFavRunnable outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	GetFavError(GetFavRunnable outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
