/*
 * Posted by GetSearchSuggestionTask on a SocketTimeoutException, this passes "timeout" to
 * onServerError. The suggestion flow has no dialog, so nothing is dismissed.
 */
package service;

class GetSearchSuggestionSocketTimeout implements Runnable {
	final GetSearchSuggestionTask outer;
	private final CallBackService cb;

	GetSearchSuggestionSocketTimeout(GetSearchSuggestionTask outer, CallBackService cb) {
		this.outer = outer;
		this.cb = cb;
	}

	@Override
	public void run() {
		this.cb.onServerError("timeout");
	}
}
