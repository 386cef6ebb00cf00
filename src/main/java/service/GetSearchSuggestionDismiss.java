package service;

/**
 * Posted at the point where the other requests dismiss after parsing.
 */
class GetSearchSuggestionDismiss implements Runnable {
	final GetSearchSuggestionTask outer;

	GetSearchSuggestionDismiss(GetSearchSuggestionTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
