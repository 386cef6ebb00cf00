/*
 * Posted by SearchPromotionTask when building or sending the request throws anything but a
 * timeout. It only closes the dialog; the task calls onError itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class SearchPromotionError implements Runnable {
	final SearchPromotionTask outer;
	private final Activity ac;
	private final ProgressDialog progressDialog;

	SearchPromotionError(SearchPromotionTask outer, Activity ac, ProgressDialog progressDialog) {
		this.outer = outer;
		this.ac = ac;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		CallService.dismiss(this.ac, this.progressDialog);
	}
}
