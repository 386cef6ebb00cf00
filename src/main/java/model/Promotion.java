/*
 * Holds one promotion read from a JSON object string, with _en/_th text pairs, display, promotion
 * and redeem windows each stored both as a date string and as a _1970 long, and usage limits and
 * quotas as ints. parserJson reads scalars first, then the images and branches arrays element by
 * element, and link last. Like Product.parserJson, it logs any exception and returns the partly
 * filled object.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class Promotion implements Serializable {
    private static final long serialVersionUID = 1l;
    /**
     * Type tag 1, against 0 in Product.
     */
    public static final int object_type = 1;
    public List<String> branches;
    public String condition_desc_en;
    public String condition_desc_th;
    public String condition_title_en;
    public String condition_title_th;
    public String created_at;
    /**
     * The _1970 fields are read with getLong and a fallback of 0, so 0 also stands for an absent
     * value.
     */
    public long created_at_1970;
    public String desc_en;
    public String desc_th;
    public int enable;
    public String end_show;
    public long end_show_1970;
    public String image_coupon;
    public int is_intenal_browser;
    public int limit_day_after_redeem;
    public int limit_per_user;
    public int limit_per_user_per_day;
    public String link;
    public String name;
    public String promotion_end_date;
    public long promotion_end_date_1970;
    public String promotion_id;
    public String promotion_start_date;
    public long promotion_start_date_1970;
    public int quota;
    public String redeem_end_date;
    public long redeem_end_date_1970;
    public int redeem_points;
    public String redeem_start_date;
    public long redeem_start_date_1970;
    public String sort_order;
    public String start_show;
    public long start_show_1970;
    public String title_en;
    public String title_th;
    public String updated_at;
    public long updated_at_1970;
    public int used_quota;
    public int views;
    /**
     * Starts as an empty list that parserJson replaces with a new one; if parsing throws before
     * the images step, the empty list remains, while branches is left null.
     */
    public List<String> images = new ArrayList<String>();

    /**
     * Never returns null; an exception anywhere ends parsing and leaves the remaining fields at
     * their defaults.
     */
    public static Promotion parserJson(String data) {
        Promotion obj = new Promotion();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.name = js.getString("name", "");
            obj.promotion_id = js.getString("promotion_id", "");
            obj.desc_en = js.getString("desc_en", "");
            obj.desc_th = js.getString("desc_th", "");
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");

            obj.condition_desc_en = js.getString("condition_desc_en", "");
            obj.condition_desc_th = js.getString("condition_desc_th", "");
            obj.condition_title_en = js.getString("condition_title_en", "");
            obj.condition_title_th = js.getString("condition_title_th", "");
            obj.created_at = js.getString("created_at", "");
            obj.created_at_1970 = js.getLong("created_at_1970", 0);
            obj.enable = js.getInt("enable", 0);
            obj.end_show = js.getString("end_show", "");
            obj.end_show_1970 = js.getLong("end_show_1970", 0);
            obj.image_coupon = js.getString("image_coupon", "");
            obj.is_intenal_browser = js.getInt("is_intenal_browser", 0);
            obj.limit_day_after_redeem = js.getInt("limit_day_after_redeem", 0);
            obj.limit_per_user = js.getInt("limit_per_user", 0);
            obj.limit_per_user_per_day = js.getInt("limit_per_user_per_day", 0);
            obj.promotion_end_date = js.getString("promotion_end_date", "");
            obj.promotion_end_date_1970 = js.getLong("promotion_end_date_1970", 0);
            obj.promotion_start_date = js.getString("promotion_start_date", "");
            obj.promotion_start_date_1970 = js.getLong("promotion_start_date_1970", 0);
            obj.quota = js.getInt("quota", 0);
            obj.redeem_end_date = js.getString("redeem_end_date", "");
            obj.redeem_end_date_1970 = js.getLong("redeem_end_date_1970", 0);
            obj.redeem_points = js.getInt("redeem_points", 0);
            obj.redeem_start_date = js.getString("redeem_start_date", "");

            obj.redeem_start_date_1970 = js.getLong("redeem_start_date_1970", 0);
            obj.sort_order = js.getString("sort_order", "");
            obj.start_show = js.getString("start_show", "");
            obj.start_show_1970 = js.getLong("start_show_1970", 0);
            obj.updated_at = js.getString("updated_at", "");
            obj.updated_at_1970 = js.getLong("updated_at_1970", 0);
            obj.used_quota = js.getInt("used_quota", 0);
            obj.views = js.getInt("views", 0);

            // A failing element is logged and skipped; the others are still added.
            JSONArray jsArr = js.getJSONArray("images");
            obj.images = new ArrayList<String>();
            for (int i = 0; i < jsArr.length(); i++) {
                try {
                    obj.images.add(jsArr.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // If either array lookup throws, the outer catch skips every later step, link
            // included.
            JSONArray jsArrbranches = js.getJSONArray("branches");
            obj.branches = new ArrayList<String>();
            for (int i = 0; i < jsArrbranches.length(); i++) {
                try {
                    obj.branches.add(jsArrbranches.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Read after both arrays, so it is set only when both array steps complete; otherwise
            // it stays null.
            obj.link = js.getString("link", "");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
