/*
 * Posted by SendCsiTask on a ConnectTimeoutException. It closes the dialog through
 * CallService.dismiss, then reports "timeout" to onServerError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SendCsiTimeout implements Runnable {
	final SendCsiTask outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;
	private final CallBackService cb;

	SendCsiTimeout(SendCsiTask outer, Activity ac, ProgressDialog progressDialog, CallBackService cb) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
		this.cb = cb;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
		this.cb.onServerError("timeout");
	}
}
