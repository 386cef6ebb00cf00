package service;

/**
 * Posted at the point where the other requests dismiss after an unexpected failure.
 */
class CallService$29$6 implements Runnable {
	final CallService$29 outer;

	CallService$29$6(CallService$29 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
