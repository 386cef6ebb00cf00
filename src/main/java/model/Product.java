/*
 * Holds one catalogue product read from a JSON object string, with paired _en and _th text fields,
 * and is Serializable so it can be passed or stored as a whole. parserJson builds it in one pass:
 * scalar fields first through MWZJsonObject lookups with fallbacks, then the images, models,
 * categories and creditcards arrays, each element added under its own try. Nested model entries go
 * to Models.parserJson as JSON text. The promotions list and the two display flags are never set
 * by the parser and keep their initial values.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.MWZJsonObject;

/**
 * The serialVersionUID is fixed at 1, so stored instances stay readable after fields are added; on
 * deserialization, fields missing from the stream get Java defaults, not their initializers.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1l;
    /**
     * Type tag 0 for products, against 1 in Promotion.
     */
    public static final int object_type = 0;
    public String battery_en;
    public String battery_th;
    public String camera_en;
    public String camera_th;
    public String capacity_rom_ram_en;
    public String capacity_rom_ram_th;
    public String connection_en;
    public String connection_th;
    public String cpu_gpu_en;
    public String cpu_gpu_th;
    public String created_at;
    /**
     * Timestamps here are kept as text, unlike Promotion, where the _1970 values are parsed as
     * long; the fallback is an empty string.
     */
    public String created_at_1970;
    public String detail_en;
    public String detail_th;
    public String display_name_en;
    public String display_name_th;
    public String display_price_en;
    public String display_price_th;
    /**
     * enable, is_can_book and price are read as ints, with 0 passed as the fallback.
     */
    public int enable;
    public String end_show;
    public String end_show_1970;
    public String frequency_en;
    public String frequency_th;
    public String hilight_discount_en;
    public String hilight_discount_th;
    public String hilight_pos_discount_en;
    public String hilight_pos_discount_th;
    public String hilight_pre_discount_en;
    public String hilight_pre_discount_th;
    public int is_can_book;
    public String name;
    public String os_en;
    public String os_th;
    public String other_en;
    public String other_th;
    public int price;
    public String product_code;
    public String product_id;
    public String promotion_text_en;
    public String promotion_text_th;
    public String resolution_en;
    public String resolution_th;
    public String sim_en;
    public String sim_th;
    public String start_show;
    public String start_show_1970;
    public String updated_at;
    public String updated_at_1970;
    public String views;
    public List<String> images;
    /**
     * Filled from the models array, each entry parsed by Models.parserJson.
     */
    public List<Models> models;
    public List<String> categories;
    public List<String> creditcards;
    /**
     * parserJson reads no promotions key, so after parsing this stays null.
     */
    public List<Promotion> promotions;

    /**
     * UI state not taken from JSON; both start false and, being non-transient, are serialized with
     * the rest.
     */
    public boolean viewInvisible = false;
    public boolean showCard = false;

    /**
     * Never returns null: the whole body sits in one try, so if anything throws partway, for
     * example on malformed JSON, fields after that point keep null or 0 and the partly filled
     * object is still returned.
     */
    public static Product parserJson(String data) {
        Product obj = new Product();
        try {
            MWZJsonObject js = new MWZJsonObject(data);


            obj.battery_en = js.getString("battery_en", "");
            obj.battery_th = js.getString("battery_th", "");
            obj.camera_en = js.getString("camera_en", "");
            obj.camera_th = js.getString("camera_th", "");
            obj.capacity_rom_ram_en = js.getString("capacity_rom_ram_en", "");
            obj.capacity_rom_ram_th = js.getString("capacity_rom_ram_th", "");
            obj.connection_en = js.getString("connection_en", "");
            obj.connection_th = js.getString("connection_th", "");
            obj.cpu_gpu_en = js.getString("cpu_gpu_en", "");
            obj.cpu_gpu_th = js.getString("cpu_gpu_th", "");
            obj.created_at = js.getString("created_at", "");
            obj.created_at_1970 = js.getString("created_at_1970", "");
            obj.detail_en = js.getString("detail_en", "");
            obj.detail_th = js.getString("detail_th", "");
            obj.display_name_en = js.getString("display_name_en", "");
            obj.display_name_th = js.getString("display_name_th", "");
            obj.display_price_en = js.getString("display_price_en", "");
            obj.display_price_th = js.getString("display_price_th", "");
            obj.enable = js.getInt("enable", 0);
            obj.end_show = js.getString("end_show", "");
            obj.end_show_1970 = js.getString("end_show_1970", "");
            obj.frequency_en = js.getString("frequency_en", "");
            obj.frequency_th = js.getString("frequency_th", "");
            obj.hilight_discount_en = js.getString("hilight_discount_en", "");
            obj.hilight_discount_th = js.getString("hilight_discount_th", "");
            obj.hilight_pos_discount_en = js.getString("hilight_pos_discount_en", "");
            obj.hilight_pos_discount_th = js.getString("hilight_pos_discount_th", "");
            obj.hilight_pre_discount_en = js.getString("hilight_pre_discount_en", "");
            obj.hilight_pre_discount_th = js.getString("hilight_pre_discount_th", "");
            obj.is_can_book = js.getInt("is_can_book", 0);
            obj.name = js.getString("name", "");
            obj.os_en = js.getString("os_en", "");
            obj.os_th = js.getString("os_th", "");
            obj.other_en = js.getString("other_en", "");
            obj.other_th = js.getString("other_th", "");
            obj.price = js.getInt("price", 0);
            obj.product_code = js.getString("product_code", "");
            obj.product_id = js.getString("product_id", "");
            obj.promotion_text_en = js.getString("promotion_text_en", "");
            obj.promotion_text_th = js.getString("promotion_text_th", "");
            obj.resolution_en = js.getString("resolution_en", "");
            obj.resolution_th = js.getString("resolution_th", "");
            obj.sim_en = js.getString("sim_en", "");
            obj.sim_th = js.getString("sim_th", "");
            obj.start_show = js.getString("start_show", "");
            obj.start_show_1970 = js.getString("start_show_1970", "");
            obj.updated_at = js.getString("updated_at", "");
            obj.updated_at_1970 = js.getString("updated_at_1970", "");
            obj.views = js.getString("views", "");

            // Each array gets a fresh list and a per-element try, so a failing element is logged
            // and skipped while the rest go in: for images ["a", bad, "c"] the list ends as a and
            // c. If the array lookup itself throws, the outer catch ends parsing and this list and
            // all later ones stay null.
            JSONArray jsArr = js.getJSONArray("images");
            obj.images = new ArrayList<String>();
            for (int i = 0; i < jsArr.length(); i++) {
                try {
                    obj.images.add(jsArr.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each model object is turned back into JSON text and reparsed by Models.parserJson.
            JSONArray jsArrModels = js.getJSONArray("models");
            obj.models = new ArrayList<Models>();
            for (int i = 0; i < jsArrModels.length(); i++) {
                try {
                    obj.models.add(Models.parserJson(jsArrModels.getJSONObject(i).toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONArray jsArrCategories = js.getJSONArray("categories");
            obj.categories = new ArrayList<String>();
            for (int i = 0; i < jsArrCategories.length(); i++) {
                try {
                    obj.categories.add(jsArrCategories.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONArray jsArrCreditcards = js.getJSONArray("creditcards");
            obj.creditcards = new ArrayList<String>();
            for (int i = 0; i < jsArrCreditcards.length(); i++) {
                try {
                    obj.creditcards.add(jsArrCreditcards.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Logs and swallows every parse failure; callers see only fields left at their
            // defaults.
            e.printStackTrace();
        }
        return obj;
    }

}
