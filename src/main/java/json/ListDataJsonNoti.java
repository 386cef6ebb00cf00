/*
 * Serializable notification list that JsonNoti saves to and loads from its file.
 */
package json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListDataJsonNoti implements Serializable{
	public List<DataJsonNoti> data=new ArrayList<DataJsonNoti>();
}
