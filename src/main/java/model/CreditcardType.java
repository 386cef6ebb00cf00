/*
 * Parses a credit card type from JSON, with its id, icon image and name. Any exception is printed,
 * and the object comes back with the fields read so far, the rest null.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class CreditcardType implements Serializable{

	private static final long serialVersionUID = 1L;
	public String creditcard_type_id;
	public String image_icon;
	public String name;
	
	public static CreditcardType parserJson(String json){
		CreditcardType obj=new CreditcardType();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.creditcard_type_id=js.getString("creditcard_type_id", "");
			obj.image_icon=js.getString("image_icon", "");
			obj.name=js.getString("name", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

}
