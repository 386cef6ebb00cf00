/*
 * Callback for a cancelled upload; HttpMultipartPost passes null as its argument.
 */
package uploadimg;

public interface CallBackCancecl {
	public void OnCancel(Object obj);
}
