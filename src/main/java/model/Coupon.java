/*
 * Parses a coupon from JSON into public fields: its code and ids, its status, the points used and
 * several dates. Each date is read twice, as a string and as a long from the matching _1970 key,
 * with an empty string or 0 as the default. Errors are printed, never thrown, and the possibly
 * partial object is returned.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class Coupon implements Serializable{
	
	public String coupon_code;
	public String coupon_id;
	public int coupon_status;
	public String created_at;
	public long created_at_1970;
	public String expire_date;
	public long expire_date_1970;
	public String promotion_id;
	public String start_date;
	public long start_date_1970;
	public String updated_at;
	public long updated_at_1970;
	public int used_redeem_points;
	public String user_id;
	public String using_datetime;
	public long using_datetime_1970;
	
	public static Coupon parserJson(String json){
		Coupon obj=new Coupon();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.coupon_code=js.getString("coupon_code", "");
			obj.coupon_id=js.getString("coupon_id", "");
			obj.coupon_status=js.getInt("coupon_status", 0);
			obj.created_at=js.getString("created_at", "");
			obj.created_at_1970=js.getLong("created_at_1970", 0);
			obj.expire_date=js.getString("expire_date", "");
			obj.expire_date_1970=js.getLong("expire_date_1970", 0);
			obj.promotion_id=js.getString("promotion_id", "");
			obj.start_date=js.getString("start_date", "");
			obj.start_date_1970=js.getLong("start_date_1970", 0);
			obj.updated_at=js.getString("updated_at", "");
			obj.updated_at_1970=js.getLong("updated_at_1970", 0);
			obj.used_redeem_points=js.getInt("used_redeem_points", 0);
			obj.user_id=js.getString("user_id", "");
			obj.using_datetime=js.getString("using_datetime", "");
			obj.using_datetime_1970=js.getLong("using_datetime_1970", 0);
		} catch (Exception e) {
			// Fields after the failing read stay null or 0, so an expire_date_1970 of 0 can come
			// from the JSON, from the default, or from a read that never ran.
			e.printStackTrace();
		}
		return obj;
	}

}
