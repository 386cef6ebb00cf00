/*
 * Holds one filter category and its sub-filters, built from a JSON string by parserJson.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class Filter implements Serializable {
	public String cat_id;
	public String cat_type;
	public String desc_en;
	public String desc_th;
	public int enable;
	public String name;
	public String title_en;
	public String title_th;
	public boolean isClickAll = false;
	public List<SubFilter> sub_items = new ArrayList<SubFilter>();

	/**
	 * Every instance starts with isClickAll true, including each one parserJson creates, even
	 * though the field initializer says false.
	 */
	public Filter() {
		isClickAll = true;
	}

	/**
	 * Never returns null: if parsing fails, the object keeps the fields read before the error.
	 * Each sub item is parsed in its own try, so a bad entry is skipped and the rest are still
	 * added.
	 */
	public static Filter parserJson(String result) {
		Filter obj = new Filter();
		try {
			MWZJsonObject js = new MWZJsonObject(result);
			obj.cat_id = js.getString("cat_id", "");
			obj.cat_type = js.getString("cat_type", "");
			obj.desc_en = js.getString("desc_en", "");
			obj.desc_th = js.getString("desc_th", "");
			obj.enable = js.getInt("enable", 0);
			obj.name = js.getString("name", "");
			obj.title_en = js.getString("title_en", "");
			obj.title_th = js.getString("title_th", "");

			JSONArray jsArr = js.getJSONArray("sub_items");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					obj.sub_items.add(SubFilter.parserJson(jsArr
							.getJSONObject(i).toString()));
				} catch (Exception e) {
                    e.printStackTrace();
				}
			}

			return obj;
		} catch (Exception e) {
            e.printStackTrace();
		}
		return obj;
	}
}
