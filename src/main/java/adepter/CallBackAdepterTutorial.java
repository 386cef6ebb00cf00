/*
 * Three no-argument callbacks, for previous, next and start clicks, that an implementing class
 * receives.
 */
package adepter;

public interface CallBackAdepterTutorial {
	
	public void onClickPrev();

	public void onClickNext();
	
	public void onClickStart();
}
