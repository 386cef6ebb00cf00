/*
 * Posted by SendCsiTask once a reply parses as a JsonStatus, whatever its status. It closes the
 * dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SendCsiDismiss implements Runnable {
	final SendCsiTask outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	SendCsiDismiss(SendCsiTask outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
