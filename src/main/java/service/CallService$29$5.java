package service;

/**
 * Socket timeout is reported on the UI thread, with no dialog to close.
 */
class CallService$29$5 implements Runnable {
	final CallService$29 outer;
	private final CallBackService cb;

	CallService$29$5(CallService$29 outer, CallBackService cb) {
		this.outer = outer;
		this.cb = cb;
	}

	@Override
	public void run() {
		this.cb.onServerError("timeout");
	}
}
