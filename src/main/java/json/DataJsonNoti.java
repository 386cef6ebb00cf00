/*
 * Serializable record of one notification, appended by JsonNoti to the list it saves to file.
 */
package json;

import java.io.Serializable;

public class DataJsonNoti implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public boolean isLink = false;
	public String 
	action,
	object_id,
	link,
	user_id,
	booking_id
	;
	public int versioncode;
}
