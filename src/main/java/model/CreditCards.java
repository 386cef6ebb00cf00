/*
 * Parses a credit card entry from JSON, with its type id and name, logos and titles. Read errors
 * are printed and the partly filled object is returned.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class CreditCards implements Serializable{

	public String creditcard_id;
	public String creditcard_type_id;
	public String creditcard_typename;
	public int enable;
	public String image_icon;
	public String image_logo;
	public String name;
	public String title_en;
	public String title_th;
	
	public static CreditCards parserJson(String json){
		CreditCards obj=new CreditCards();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.creditcard_id=js.getString("creditcard_id", "");
			obj.creditcard_typename=js.getString("creditcard_typename", "");
			obj.creditcard_type_id=js.getString("creditcard_type_id", "");
			obj.image_logo=js.getString("image_logo", "");
			obj.name=js.getString("name", "");
			// enable uses -1 as its default while every string uses an empty string; if parsing
			// throws before this read, it keeps the int default 0.
			obj.enable=js.getInt("enable", -1);
			obj.image_icon=js.getString("image_icon", "");
			obj.title_en=js.getString("title_en", "");
			obj.title_th=js.getString("title_th", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

}
