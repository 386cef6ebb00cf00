/*
 * Holds one category entry read from a JSON object string, plus a subItem list of Categories that
 * parserJson never fills, so it is empty right after parsing.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.MWZJsonObject;

public class SubCategories implements Serializable {
    private static final long serialVersionUID = 1l;
    public String cat_id;
    public String cat_type;
    public String desc_en;
    public String desc_th;
    public int enable;
    public int level;
    public String name;
    public String title_en;
    public String title_th;

    public List<Categories> subItem = new ArrayList<>();


    public static SubCategories parserJson(String data) {
        SubCategories obj = new SubCategories();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.cat_id = js.getString("cat_id", "");
            obj.cat_type = js.getString("cat_type", "");
            // enable and level fall back to -1 rather than 0, so an absent key can be told apart
            // from a stored 0; the other fields fall back to empty strings.
            obj.enable = js.getInt("enable", -1);
            obj.desc_en = js.getString("desc_en", "");
            obj.desc_th = js.getString("desc_th", "");
            obj.level = js.getInt("level", -1);
            obj.name = js.getString("name", "");
            obj.title_en = js.getString("title_en", "");
            obj.title_th = js.getString("title_th", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
