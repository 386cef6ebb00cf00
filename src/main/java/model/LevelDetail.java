/*
 * Holds one level record parsed from a JSON string.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class LevelDetail implements Serializable{
    public String level_id;
    public int level;
    public String desc_en;
    public String desc_th;
    public int points_use;
    public String created_at;
    public String updated_at;

    /**
     * Never returns null, and fields read before a failure are kept. level and points_use pass -1
     * as their fallback, while the text fields pass an empty string.
     */
    public static LevelDetail parserJson(String result) {
        LevelDetail obj = new LevelDetail();
        try {
            MWZJsonObject js = new MWZJsonObject(result);
            obj.level_id = js.getString("level_id", "");
            obj.level = js.getInt("level", -1);
            obj.desc_en = js.getString("desc_en", "");
            obj.desc_th = js.getString("desc_th", "");
            obj.points_use = js.getInt("points_use", -1);
            obj.created_at = js.getString("created_at", "");
            obj.updated_at = js.getString("updated_at", "");
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
