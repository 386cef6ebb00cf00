/*
 * Holds a branch location parsed from JSON, plus a lookup of its branch type's logo. Every field
 * starts with an empty or zero value, so a failed parse leaves these defaults in place instead of
 * nulls. images starts as an empty list that parserJson appends to.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class Branch implements Serializable{

	private static final long serialVersionUID = 1L;

	public String address_en="";

	public String address_th="";

	public String branch_code="";

	public String branch_id="";

	/**
	 * Starts at 0 here, but parserJson reads it with -1 as the default, so the two defaults
	 * differ.
	 */
	public int branch_type_id=0;
	
	public String desc_en="";
	
	public String desc_th="";
	
	public String distance="";
	
	public String end_show="";
	
	public String floors_en="";
	
	public String floors_th="";
	
	public String hint_en="";
	
	public String hint_th="";
	
	public double lat=0.0;
	
	public double lon=0.0;
	
	public String mobile="";
	
	public String name="";
	
	public String sale_contact_mobile="";
	
	public String sort_order="";
	
	public String start_show="";
	
	public String title_en="";
	
	public String title_th="";
	
	public int views=0;
	
	public List<String> images=new ArrayList<String>(); 
	
	/**
	 * Scans the list in order and returns image_logo of the first entry whose branch_type_id
	 * equals this one, and a null list or no match gives an empty string. For example, with
	 * branch_type_id 3 and entries with ids 1 and 3, the second entry's logo is returned.
	 */
	public String getLogoType(List<BranchType> list) {
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				if(branch_type_id==list.get(i).branch_type_id){
					return list.get(i).image_logo;
				}
			}
			return "";
		}else{
			return "";
		}
	}
	
	public static Branch parserJson(String json){
		Branch obj=new Branch();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.address_en=js.getString("address_en", "");
			obj.address_th=js.getString("address_th", "");
			obj.branch_code=js.getString("branch_code", "");
			obj.branch_id=js.getString("branch_id", "");
			obj.branch_type_id=js.getInt("branch_type_id", -1);
			obj.desc_en=js.getString("desc_en", "");
			obj.desc_th=js.getString("desc_th", "");
			obj.distance=js.getString("distance", "");
			obj.floors_en=js.getString("floors_en", "");
			obj.floors_th=js.getString("floors_th", "");
			obj.hint_en=js.getString("hint_en", "");
			obj.hint_th=js.getString("hint_th", "");
			obj.lat=js.getDouble("lat", 0.0);
			obj.lon=js.getDouble("lon", 0.0);
			obj.mobile=js.getString("mobile", "");
			obj.name=js.getString("name", "");
			obj.sale_contact_mobile=js.getString("sale_contact_mobile", "");
			obj.sort_order=js.getString("sort_order", "");
			obj.title_en=js.getString("title_en", "");
			obj.title_th=js.getString("title_th", "");
			obj.views=js.getInt("views", -1);
			obj.start_show=js.getString("start_show", "");
			obj.end_show=js.getString("end_show", "");

			JSONArray jsArr=js.getJSONArray("images");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					// A failing element is printed and skipped, and the others are still added.
					obj.images.add(jsArr.getString(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

}
