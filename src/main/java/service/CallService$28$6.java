package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs on the UI thread after an unexpected failure and only closes the dialog.
 */
class CallService$28$6 implements Runnable {
	final CallService$28 outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	CallService$28$6(CallService$28 outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
