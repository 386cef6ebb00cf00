package service;

/**
 * Posted at the point where the other requests show their dialog.
 */
class GetSearchSuggestionShowProgress implements Runnable {
	final GetSearchSuggestionTask outer;

	GetSearchSuggestionShowProgress(GetSearchSuggestionTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// suggestion lookups run without a progress dialog
	}
}
