/*
 * Binds each UserDevices entry to a reused booking row layout. Its name, IMEI and a two-line
 * invoice and date text go into three TextViews. The views found for a row are cached in a
 * HolderListAdapter kept as the row's tag, so recycled rows skip findViewById.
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

import model.UserDevices;

import utils.GlobalUtils;

/**
 * One row per registered device: its name, IMEI, invoice and the date it was added. The booking
 * row is reused; its image stays empty.
 */
public class AdapterListViewUserDevice extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<UserDevices> listData;

	public AdapterListViewUserDevice(Context context, List<UserDevices> listData) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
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
			// A null parent means no layout params are generated for the row's root from its XML.
			convertView = mInflater.inflate(R.layout.adepter_booking, null);
			holderListAdapter = new HolderListAdapter();
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.txtId = (TextView) convertView.findViewById(R.id.txtID);
			holderListAdapter.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			convertView.setTag(holderListAdapter);
		} else {
			// Every row this adapter inflates has its tag set before it is returned, so the cast
			// always finds a holder.
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		UserDevices obj = listData.get(position);
		// A null entry sets no text, and its row keeps whatever it showed before.
		if (obj != null) {
			// The string concatenation makes a null device_name show as the word "null".
			holderListAdapter.txtName.setText("" + obj.device_name);
			holderListAdapter.txtId.setText("IMEI : " + obj.imei);
			// The first text is English and the second Thai; GlobalUtils.getText returns the one
			// that is shown.
			holderListAdapter.txtStatus.setText(GlobalUtils.getText(
					"Invoice : " + obj.invoice + "\nAdded : " + obj.created_at,
					"ใบเสร็จ : " + obj.invoice + "\nวันที่เพิ่ม : " + obj.created_at));
		}
		return convertView;
	}

	/**
	 * Being an inner class, each holder also keeps a reference to its adapter.
	 */
	public class HolderListAdapter {
		TextView txtName, txtId, txtStatus;
	}
}
