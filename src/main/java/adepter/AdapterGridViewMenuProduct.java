/*
 * Turns a list of Product objects into grid cells shown two per row. Each cell has an image, a
 * bilingual name, up to three highlight texts, a price with an optional struck-through display
 * price, and a strip of credit-card type icons. The constructor precomputes each product's
 * showCard flag by pairing index 2k with 2k+1, so both cells in a row reserve the card strip when
 * either one has cards. getView recycles cells through HolderListAdapter tags and picks pixel
 * heights and icon sizes from the screen width read at construction. Card icons come from the
 * shared GlobalUtils.listCreditCards and listCreditcardType JSON lookups.
 */
package adepter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import model.CreditCards;
import model.CreditcardType;
import model.Product;

import org.json.JSONException;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterGridViewMenuProduct extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;
    private List<Product> listData;
    /**
     * Screen width in pixels from the default display, read once. getView maps it to fixed heights
     * and icon sizes at the 480, 720, 1080 and 1440 thresholds.
     */
    private int width = 0;

    public AdapterGridViewMenuProduct(Activity context, List<Product> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.listData = data;
        Display display = context.getWindowManager().getDefaultDisplay();
        width = display.getWidth();

        // items sit in pairs per row; a row shows the card area if either item has cards
        for (int i = 0; i < data.size(); i++) {

            // showCard is written into the Product objects of the passed list itself, which is the
            // same list getView reads. Example with four items where only item 1 has cards: items
            // 0 and 1 get true, and items 2 and 3 get false.
            boolean isPartner, isCurrent;

            if (i % 2 == 0) {
                // An even index with no partner, such as index 4 in a five-item list, gets
                // showCard false even when it has cards of its own.
                if (i + 1 >= data.size()) {
                    data.get(i).showCard = false;
                } else {
                    if (data.get(i + 1).creditcards != null && data.get(i + 1).creditcards.size() > 0) {
                        isPartner = true;
                    } else {
                        isPartner = false;
                    }

                    if (data.get(i).creditcards != null && data.get(i).creditcards.size() > 0) {
                        isCurrent = true;
                    } else {
                        isCurrent = false;
                    }

                    data.get(i).showCard = false;
                    if (isCurrent || isPartner) {
                        data.get(i).showCard = true;
                    }


                }
            } else {

                if (i - 1 < 0) {
                    data.get(i).showCard = false;
                } else {
                    if (data.get(i - 1).creditcards != null && data.get(i - 1).creditcards.size() > 0) {
                        isPartner = true;
                    } else {
                        isPartner = false;
                    }
                    if (data.get(i).creditcards != null && data.get(i).creditcards.size() > 0) {
                        isCurrent = true;
                    } else {
                        isCurrent = false;
                    }

                    data.get(i).showCard = false;
                    if (isCurrent || isPartner) {
                        data.get(i).showCard = true;
                    }
                }

            }
        }

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Product; callers that need the product must index the list
        // they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderListAdapter holderListAdapter;
        if (convertView == null) {
            // Styling that stays the same for every product is applied only when a cell is first
            // inflated, and recycled cells keep it.
            convertView = mInflater.inflate(R.layout.adepter_grid_product, null);

            holderListAdapter = new HolderListAdapter();

            holderListAdapter.txtPrice1 = (TextView) convertView
                    .findViewById(R.id.txtPrice1);
            holderListAdapter.txtPrice2 = (TextView) convertView
                    .findViewById(R.id.txtPrice2);
            holderListAdapter.txtName = (TextView) convertView
                    .findViewById(R.id.txtName);
            holderListAdapter.txtPre = (TextView) convertView
                    .findViewById(R.id.txtPre);
            holderListAdapter.txtHL = (TextView) convertView
                    .findViewById(R.id.txtHL);
            holderListAdapter.txtPos = (TextView) convertView
                    .findViewById(R.id.txtPos);


            holderListAdapter.txtTitleCard = ((TextView) convertView.findViewById(R.id.txtTitleCard));
            holderListAdapter.txtTitleCard.setVisibility(View.GONE);
            holderListAdapter.img = (KcImageView) convertView
                    .findViewById(R.id.img);
            holderListAdapter.flCircle = (FrameLayout) convertView
                    .findViewById(R.id.flCircle);
            holderListAdapter.lnMain = (LinearLayout) convertView
                    .findViewById(R.id.lnMain);

            holderListAdapter.lnParentCard = (LinearLayout) convertView
                    .findViewById(R.id.lnParentCard);
            holderListAdapter.lnCard = (LinearLayout) convertView
                    .findViewById(R.id.lnCard);
            holderListAdapter.lnPrice = (LinearLayout) convertView
                    .findViewById(R.id.lnPrice);
            // The secondary price is drawn struck through and in gray.
            holderListAdapter.txtPrice2
                    .setPaintFlags(holderListAdapter.txtPrice2
                            .getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
            holderListAdapter.txtPrice2.setTextColor(Color.GRAY);

            convertView.setTag(holderListAdapter);

            holderListAdapter.txtName.setTextColor(Color.BLACK);
            holderListAdapter.txtPrice1.setTextColor(
                    context.getResources().getColor(R.color.textOrange)
            );
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            holderListAdapter = (HolderListAdapter) convertView.getTag();
        }

        Product obj = listData.get(position);

        if (obj != null) {
            // A product flagged viewInvisible is a placeholder. Its content is hidden with
            // INVISIBLE, not GONE, and only its height is set, so it still fills its grid slot.
            if (obj.viewInvisible) {

                holderListAdapter.lnMain.setVisibility(View.INVISIBLE);
                int temp_h1 = 70;
                int temp_h2 = 70;

                // Cell heights in pixels: temp_h1 is used when the row shows the card strip and
                // temp_h2 when it does not. For width 1080, a row with cards gets 830 and one
                // without gets 700; below 480 both stay at 70.
                if (width >= 1440) {
                    temp_h1 = 1030;
                    temp_h2 = 900;
                } else if (width >= 1080) {
                    temp_h1 = 830;
                    temp_h2 = 700;
                } else if (width >= 720) {
                    temp_h1 = 550;
                    temp_h2 = 480;
                } else if (width >= 480) {
                    temp_h1 = 350;
                    temp_h2 = 300;
                }

                if (obj.showCard) {
                    holderListAdapter.lnParentCard.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, temp_h1);
                    holderListAdapter.lnMain.setLayoutParams(ll2);
                } else {
                    holderListAdapter.lnParentCard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, temp_h2);
                    holderListAdapter.lnMain.setLayoutParams(ll2);
                }
            } else {

                // A recycled cell may come from a placeholder whose content was hidden, so its
                // visibility is restored here.
                if (holderListAdapter.lnMain.getVisibility() != View.VISIBLE) {
                    holderListAdapter.lnMain.setVisibility(View.VISIBLE);
                }

                // Only the first image is shown. With no images, null is passed along with the
                // same ic_launcher resource.
                if (obj.images != null && obj.images.size() > 0) {
                    holderListAdapter.img.loardUrlIamge(obj.images.get(0),
                            R.drawable.ic_launcher, 0);
                    holderListAdapter.img
                            .setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    holderListAdapter.img.loardUrlIamge(null,
                            R.drawable.ic_launcher, 0);
                }

                holderListAdapter.txtName.setText(GlobalUtils.getText(""
                                + obj.display_name_en,
                        "" + obj.display_name_th));

                // Recycled cells still hold the previous product's icons, so the strip is emptied
                // before new icons are added.
                holderListAdapter.lnCard.removeAllViews();
                // set card

                if (obj.creditcards != null
                        && obj.creditcards.size() > 0 && GlobalUtils.listCreditCards != null && GlobalUtils.listCreditcardType != null) {
                    // Holds the creditcard_type_id values already drawn, so several cards of one
                    // type give a single icon. Example: cards 3 and 7 that both map to type 1 add
                    // one icon, not two.
                    List<String> tempCardType = new ArrayList<String>();
                    for (int i = 0; i < obj.creditcards.size(); i++) {
                        try {
                            // Each card id of the product is a key into
                            // GlobalUtils.listCreditCards, and the card's creditcard_type_id is a
                            // key into GlobalUtils.listCreditcardType. A JSONException for either
                            // lookup skips only that card.
                            CreditCards card = CreditCards.parserJson(GlobalUtils.listCreditCards.get(obj.creditcards.get(i)).toString());
                            CreditcardType cardType = CreditcardType.parserJson(GlobalUtils.listCreditcardType.get(card.creditcard_type_id).toString());

                            boolean check = false;
                            for (int j = 0; j < tempCardType.size(); j++) {
                                if (tempCardType.get(j).equals(cardType.creditcard_type_id)) {
                                    check = true;
                                    break;
                                }
                            }

                            if (!check) {
                                tempCardType.add(cardType.creditcard_type_id);

                                KcImageView kc = new KcImageView(
                                        context);
                                kc.loardUrlIamge(cardType.image_icon,
                                        R.drawable.ic_launcher,
                                        1);

                                int temp_w;
                                int temp_h;

                                // Icon size in pixels scales with screen width at a 2:1 ratio, for
                                // example 130 by 65 at width 720 and 80 by 40 below 480.
                                if (width >= 1440) {
                                    temp_w = 260;
                                    temp_h = 130;
                                } else if (width >= 1080) {
                                    temp_w = 200;
                                    temp_h = 100;
                                } else if (width >= 720) {
                                    temp_w = 130;
                                    temp_h = 65;
                                } else if (width >= 480) {
                                    temp_w = 110;
                                    temp_h = 55;
                                } else {
                                    temp_w = 80;
                                    temp_h = 40;
                                }

                                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                                        temp_w, temp_h);

                                ll.gravity = Gravity.CENTER;
                                kc.setLayoutParams(ll);

                                holderListAdapter.lnCard.addView(kc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // These are the same heights as in the placeholder branch, so real cells and
                // placeholder cells in one row line up.
                int temp_h1 = 70;
                int temp_h2 = 70;

                if (width >= 1440) {
                    temp_h1 = 1030;
                    temp_h2 = 900;
                } else if (width >= 1080) {
                    temp_h1 = 830;
                    temp_h2 = 700;
                } else if (width >= 720) {
                    temp_h1 = 550;
                    temp_h2 = 480;
                } else if (width >= 480) {
                    temp_h1 = 350;
                    temp_h2 = 300;
                }

                if (obj.showCard) {
                    holderListAdapter.lnParentCard.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, temp_h1);
                    holderListAdapter.lnMain.setLayoutParams(ll2);
                } else {
                    holderListAdapter.lnParentCard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, temp_h2);
                    holderListAdapter.lnMain.setLayoutParams(ll2);
                }

                holderListAdapter.txtPre.setText(GlobalUtils.getText(""
                                + obj.hilight_pre_discount_en,
                        "" + obj.hilight_pre_discount_th));

                holderListAdapter.txtHL.setText(GlobalUtils.getText(""
                                + obj.hilight_discount_en,
                        "" + obj.hilight_discount_th));

                holderListAdapter.txtPos.setText(GlobalUtils.getText(""
                                + obj.hilight_pos_discount_en,
                        "" + obj.hilight_pos_discount_th));

                // The highlight circle is hidden, keeping its space, only when all three highlight
                // texts are blank after trimming.
                if (GlobalUtils.getText(""
                                + obj.hilight_pre_discount_en,
                        "" + obj.hilight_pre_discount_th).trim().length() == 0 &&
                        GlobalUtils.getText(""
                                + obj.hilight_discount_en,
                                "" + obj.hilight_discount_th).trim().length() == 0 &&
                        GlobalUtils.getText(""
                                + obj.hilight_pos_discount_en,
                                "" + obj.hilight_pos_discount_th).trim().length() == 0


                        ) {
                    holderListAdapter.flCircle.setVisibility(View.INVISIBLE);
                } else {
                    holderListAdapter.flCircle.setVisibility(View.VISIBLE);
                }
                if (obj.price > 0) {
                    // Groups digits in threes with the default locale's separator. For example, in
                    // an English locale a price of 12500 is shown as 12,500.- in txtPrice1.
                    String pattern = "###,###,###,###,###";
                    DecimalFormat decimalFormat = new DecimalFormat(pattern);

                    holderListAdapter.txtPrice1.setText("" + decimalFormat.format(obj.price) + ".-");

                    // Both arguments are display_price_th, so the Thai value is used in either
                    // language. A whole-number string such as 15000 is shown grouped as 15,000;
                    // text that Integer.parseInt rejects is shown as it stands.
                    if (GlobalUtils.getText(
                            obj.display_price_th, obj.display_price_th).trim().length() > 0) {
                        try {
                            int orPrice = Integer.parseInt(GlobalUtils
                                    .getText(obj.display_price_th,
                                            obj.display_price_th));
                            holderListAdapter.txtPrice2.setText(decimalFormat.format(orPrice)
                            );
                        } catch (Exception e) {
                            e.printStackTrace();

                            holderListAdapter.txtPrice2.setText(GlobalUtils
                                    .getText(obj.display_price_th,
                                            obj.display_price_th));

                        }

                    } else {
                        holderListAdapter.txtPrice2.setText("");
                    }

                    holderListAdapter.lnPrice.setVisibility(View.VISIBLE);

                } else {

                    // Without a positive price, a non-blank display_price_th becomes the main
                    // price text. When that is blank too, the whole price row is removed.
                    if (GlobalUtils.getText(
                            obj.display_price_th, obj.display_price_th).trim().length() > 0) {
                        holderListAdapter.txtPrice1.setText(GlobalUtils
                                .getText(obj.display_price_th,
                                        obj.display_price_th));
                        holderListAdapter.txtPrice2.setText("");
                        holderListAdapter.lnPrice.setVisibility(View.VISIBLE);
                    } else {
                        holderListAdapter.lnPrice.setVisibility(View.GONE);
                    }

                }

            }
        }

        return convertView;
    }

    /**
     * View references found once per inflated cell and kept as its tag, so getView skips repeated
     * findViewById calls.
     */
    public class HolderListAdapter {
        TextView txtName, txtPrice2, txtPrice1, txtPre, txtHL, txtPos, txtTitleCard;
        KcImageView img;
        FrameLayout flCircle;
        LinearLayout lnMain, lnParentCard, lnCard, lnPrice;
    }

}
