/*
 * Shows the progress dialog it was given. Android dialogs must be shown from the UI thread, so
 * this runnable has to run there.
 */
package service;

import android.app.ProgressDialog;

class GetFavShowProgress implements Runnable {
	final GetFavRunnable outer;
	private final ProgressDialog progressDialog;

	GetFavShowProgress(GetFavRunnable outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
