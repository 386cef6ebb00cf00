/*
 * Builds an activity result from a JSON string: parserJson reads each key through MWZJsonObject
 * with an empty string or 0 as the default and returns the object. Parsing errors are printed and
 * never thrown, so callers always get a non-null object, though it may be only partly filled.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class ActivityResult implements Serializable{

	private static final long serialVersionUID = 1L;
	public String activity_id;
	public int after_add_acc_points;
	public int after_add_points;
	public int before_add_acc_points;
	public int before_add_points;
	public String created_at;
	public int limit_alltime;
	public int limit_time_per_day;
	public int points;
	public String updated_at;
	
	public static ActivityResult parserJson(String json){
		ActivityResult obj=new ActivityResult();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.activity_id=js.getString("activity_id", "");
			obj.after_add_acc_points=js.getInt("after_add_acc_points", 0);
			obj.after_add_points=js.getInt("after_add_points", 0);
			obj.before_add_acc_points=js.getInt("before_add_acc_points", 0);
			obj.before_add_points=js.getInt("before_add_points", 0);
			obj.created_at=js.getString("created_at", "");
			obj.limit_alltime=js.getInt("limit_alltime", 0);
			obj.limit_time_per_day=js.getInt("limit_time_per_day", 0);
			obj.points=js.getInt("points", 0);
			obj.updated_at=js.getString("updated_at", "");
		} catch (Exception e) {
			// Fields set before the failing read keep their values, and later ones stay null or 0.
			e.printStackTrace();
		}
		return obj;
	}
}
