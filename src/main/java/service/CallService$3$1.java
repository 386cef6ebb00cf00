package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog on the UI thread before the request goes out.
 */
class CallService$3$1 implements Runnable {
	final CallService$3 outer;
	private final ProgressDialog progressDialog;

	CallService$3$1(CallService$3 outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
