/*
 * Holds one filter option read from a JSON object string, with titles and descriptions in two
 * languages and a logo whose use is flagged by the int is_display_image. parserJson logs any
 * exception and returns the partly filled object.
 */
package model;

import java.io.Serializable;
import java.util.List;

import utils.MWZJsonObject;

public class SubFilter implements Serializable {

    public String cat_id;
    public String cat_type;
    public String desc_en;
    public String desc_th;
    public int enable;
    /**
     * Not read from JSON; starts false on every parsed instance.
     */
    public boolean isSelect;
    public String name;
    public String title_en;
    public String title_th;
    public int is_display_image;
    public String image_logo;
    /**
     * Left null by parserJson, which reads no sub_items key, so code walking the children must
     * check for null.
     */
    public List<SubFilter> sub_items;


    public static SubFilter parserJson(String data) {
        SubFilter obj = new SubFilter();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.cat_id = js.getString("cat_id", "");
            obj.cat_type = js.getString("cat_type", "");
            obj.desc_en = js.getString("desc_en", "");
            obj.desc_th = js.getString("desc_th", "");
            obj.enable = js.getInt("enable", 0);
            obj.name = js.getString("name", "");
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");
            obj.is_display_image = js.getInt("is_display_image", 0);
            obj.image_logo = js.getString("image_logo", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
