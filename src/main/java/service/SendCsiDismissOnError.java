/*
 * Posted by SendCsiTask when handling the server reply throws. It closes the dialog through
 * CallService.dismiss, and the task then reports onError itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SendCsiDismissOnError implements Runnable {
	final SendCsiTask outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	SendCsiDismissOnError(SendCsiTask outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
