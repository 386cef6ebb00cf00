package service;

/**
 * Posted at the point where the other requests dismiss after a parse failure.
 */
class CallService$29$3 implements Runnable {
	final CallService$29 outer;

	CallService$29$3(CallService$29 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
