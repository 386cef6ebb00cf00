package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog on the UI thread before the request goes out.
 */
class CallService$30$1 implements Runnable {
	final CallService$30 outer;
	private final ProgressDialog progressDialog;

	CallService$30$1(CallService$30 outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
