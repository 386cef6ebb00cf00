package service;

/**
 * The reply text of one ServiceLibrary query.
 */
public class ReceiveObject {
	public final String result;

	public ReceiveObject(String result) {
		this.result = result;
	}
}
