/*
 * Upload request data; the uploaders send token_id and read urlpic as the image path.
 */
package uploadimg;

import java.io.Serializable;

public class DataSendImage implements Serializable{

	public String token_id;
	public String nameImg;
	public String urlpic;
	public String booking_id;
	public double Latitude;
	public double Longitude;
	
}
