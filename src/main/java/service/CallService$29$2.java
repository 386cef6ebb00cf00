package service;

/**
 * Posted at the point where the other requests dismiss after parsing.
 */
class CallService$29$2 implements Runnable {
	final CallService$29 outer;

	CallService$29$2(CallService$29 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
