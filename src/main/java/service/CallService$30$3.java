package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Closes the dialog when the reply could not be parsed or a callback threw.
 */
class CallService$30$3 implements Runnable {
	final CallService$30 outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	CallService$30$3(CallService$30 outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
