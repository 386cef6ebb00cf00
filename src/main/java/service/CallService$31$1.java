package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog on the UI thread before the request goes out.
 */
class CallService$31$1 implements Runnable {
	final CallService$31 outer;
	private final ProgressDialog progressDialog;

	CallService$31$1(CallService$31 outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
