/*
 * Posted by GetSearchSuggestionTask when connecting times out, this passes the string "timeout" to
 * the callback's onServerError.
 */
package service;

class GetSearchSuggestionTimeout implements Runnable {
	final GetSearchSuggestionTask outer;
	private final CallBackService cb;

	GetSearchSuggestionTimeout(GetSearchSuggestionTask outer, CallBackService cb) {
		this.outer = outer;
		this.cb = cb;
	}

	@Override
	public void run() {
		this.cb.onServerError("timeout");
	}
}
