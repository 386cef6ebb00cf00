/*
 * Its code matches GetFavDismiss line for line, differing only in name: run closes the stored
 * dialog through the stored activity and reports nothing to any callback.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Closes the dialog through CallService.dismiss, which also receives the activity.
 */
class GetFavDismissOnError implements Runnable {
	final GetFavRunnable outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	GetFavDismissOnError(GetFavRunnable outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
