/*
 * Posted by SendCsiTask when building or sending the request throws anything but a timeout. It
 * only closes the dialog, leaving onError to the task.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SendCsiError implements Runnable {
	final SendCsiTask outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	SendCsiError(SendCsiTask outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
