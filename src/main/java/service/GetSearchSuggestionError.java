package service;

/**
 * Posted at the point where the other requests dismiss after an unexpected failure.
 */
class GetSearchSuggestionError implements Runnable {
	final GetSearchSuggestionTask outer;

	GetSearchSuggestionError(GetSearchSuggestionTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
