/*
 * Upload result callbacks; success gets the raw response body, error an exception message.
 */
package uploadimg;

public interface CallBackService {
	public void success(String json);
	public void error(String msg);
	public void serverError(String msg);
	
}
