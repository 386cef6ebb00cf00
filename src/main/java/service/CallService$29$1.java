package service;

/**
 * Posted at the point where the other requests show their dialog.
 */
class CallService$29$1 implements Runnable {
	final CallService$29 outer;

	CallService$29$1(CallService$29 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
