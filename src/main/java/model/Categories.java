/*
 * Parses a category and its nested subcategories from JSON. parserJson fills the scalar fields,
 * then walks the sub_items array and hands each element, turned back into a JSON string, to
 * SubCategories.parserJson.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class Categories implements Serializable{

	private static final long serialVersionUID = 1L;
	public String cat_id;
	public String cat_type;
	public String desc_en;
	public String desc_th;
	public int enable;
	public int level;
	public String name;
	public String title_en;
	public String title_th;

	/**
	 * Initialized here, so it is empty rather than null when parsing fails or sub_items has no
	 * entries.
	 */
	public List<SubCategories> subItem=new ArrayList<SubCategories>();
	
	public static Categories parserJson(String json){
		Categories obj=new Categories();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.cat_id=js.getString("cat_id", "");
			obj.cat_type=js.getString("cat_type", "");
			obj.enable=js.getInt("enable", -1);
			obj.desc_en=js.getString("desc_en", "");
			obj.desc_th=js.getString("desc_th", "");
			obj.level=js.getInt("level", -1);
			obj.name=js.getString("name", "");
			obj.title_en=js.getString("title_en", "");
			obj.title_th=js.getString("title_th", "");
			
			JSONArray jsArr=js.getJSONArray("sub_items");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					// Each element must be a JSON object, and one that fails is printed and
					// skipped.
					obj.subItem.add(SubCategories.parserJson(jsArr.getJSONObject(i).toString()));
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
