package service;

/**
 * Posted at the point where the other requests dismiss after a parse failure.
 */
class GetSearchSuggestionDismissOnError implements Runnable {
	final GetSearchSuggestionTask outer;

	GetSearchSuggestionDismissOnError(GetSearchSuggestionTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
