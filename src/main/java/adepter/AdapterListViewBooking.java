/*
 * Builds list rows for BookingDetail entries, each showing the booked product's name and first
 * image with the booking code and status. Each row's product is parsed from jsProducts, a JSON
 * object keyed by product_id, on every getView call. The labels and status text follow
 * GlobalUtils.lang: English when it equals lang_EN, Thai otherwise.
 */
package adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.BookingDetail;
import model.Product;

import org.json.JSONObject;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewBooking extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<BookingDetail> listData;
    /**
     * Product JSON objects keyed by product id; getView looks up each booking's product here.
     */
    private JSONObject jsProducts;

    public AdapterListViewBooking(Context context, List<BookingDetail> data, JSONObject jsProducts) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.listData = data;
        this.jsProducts = jsProducts;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the BookingDetail.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderListAdapter holderListAdapter;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adepter_booking, null);

            holderListAdapter = new HolderListAdapter();

            holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);

            holderListAdapter.txtId = (TextView) convertView.findViewById(R.id.txtID);

            holderListAdapter.txtStatus = ((TextView) convertView.findViewById(R.id.txtStatus));

            holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);

            // The holder is stored as the row's tag so that recycled rows skip findViewById.
            convertView.setTag(holderListAdapter);
        } else {
            holderListAdapter = (HolderListAdapter) convertView.getTag();
        }

        BookingDetail obj = listData.get(position);

        if (obj != null) {

            Product prdObj = null;
            try {
                // A missing product_id key or bad JSON is logged and leaves prdObj null. The row
                // then shows no product name or image.
                prdObj = Product.parserJson(jsProducts.getJSONObject(obj.product_id).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (prdObj != null) {
                holderListAdapter.txtName.setText(""
                        + GlobalUtils.getText(prdObj.display_name_en, prdObj.display_name_th));

                if (prdObj.images.size() > 0) {
                    holderListAdapter.img.loardUrlIamge(prdObj.images.get(0), R.drawable.ic_launcher, 0);
                } else {
                    holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
                }
            } else {
                holderListAdapter.txtName.setText("");
                holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
            }
            // Any language other than lang_EN gets the Thai labels and status_th. In both cases
            // the remark follows the status on its own line.
            if (GlobalUtils.lang == GlobalUtils.lang_EN) {
                holderListAdapter.txtId.setText("Booking code : " + obj.booking_id);
                holderListAdapter.txtStatus.setText("Status : " + obj.status_en + "\n"
                        + obj.remark
                );
            } else {
                holderListAdapter.txtId.setText("รหัสการจอง : " + obj.booking_id);
                holderListAdapter.txtStatus.setText("สถานะ : " + obj.status_th + "\n"
                        + obj.remark
                );
            }
        }

        return convertView;
    }

    public class HolderListAdapter {
        TextView txtName,txtId,txtStatus;
        KcImageView img;
    }

}
