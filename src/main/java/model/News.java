/*
 * Holds one news item parsed from a JSON string by parserJson: titles and descriptions in two
 * languages, show start and end fields, a view count and a list of image strings.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class News implements Serializable{
    private static final long serialVersionUID = 1L;
    public String desc_en;
    public String desc_th;
    public String title_en;
    public String title_th;
    /**
     * Stays null until parserJson reaches the images array.
     */
    public List<String> images;
    public String sort_order;
    public String link;
    public String news_id;
    public String created_at_1970;
    public int is_intenal_browser;
    public int enable;
    public String end_show;
    public String end_show_1970;
    public String name;
    public String start_show;
    public String start_show_1970;
    public String updated_at;
    public String updated_at_1970;
    public int views;
    public String created_at;

    /**
     * Never returns null, and fields read before a failure are kept.
     */
    public static News parserJson(String result) {
        News obj = new News();
        try {
            MWZJsonObject js = new MWZJsonObject(result);

            obj.desc_en = js.getString("desc_en", "");
            obj.desc_th = js.getString("desc_th", "");
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");

            obj.sort_order = js.getString("sort_order", "");
            obj.sort_order = js.getString("sort_order", "");
            obj.link = js.getString("link", "");
            obj.news_id = js.getString("news_id", "");
            obj.created_at_1970 = js.getString("created_at_1970", "");
            // Integer flag read with fallback 0, like enable and views.
            obj.is_intenal_browser = js.getInt("is_intenal_browser", 0);
            obj.enable = js.getInt("enable", 0);
            obj.end_show = js.getString("end_show", "");
            obj.end_show_1970 = js.getString("end_show_1970", "");
            obj.name = js.getString("name", "");
            obj.start_show = js.getString("start_show", "");
            obj.start_show_1970 = js.getString("start_show_1970", "");
            obj.updated_at = js.getString("updated_at", "");
            obj.updated_at_1970 = js.getString("updated_at_1970", "");
            obj.views = js.getInt("views", 0);

            // images is created only here, after all the scalar fields. If parsing fails earlier,
            // the returned object has images set to null, so callers must check it before use.
            JSONArray jsArr = js.getJSONArray("images");
            obj.images = new ArrayList<String>();
            // Each image is read in its own try, so an unreadable element is skipped and later
            // ones are still added.
            for (int i = 0; i < jsArr.length(); i++) {
                try {
                    obj.images.add(jsArr.getString(i));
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
