/*
 * Binds a list of Branch records to rows that show a name, a phone line and a call button. Tapping
 * the button splits the branch's comma-separated mobile field into a picker dialog and starts a
 * call to the chosen number. getView inflates each row once and caches its widgets in a holder
 * stored as the view tag. It then rebinds the text and the click listener on every call, so a
 * recycled row never keeps the previous branch's number.
 */
package adepter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Branch;

import utils.GlobalUtils;

public class AdapterListViewContactUS extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<Branch> listData = null;

	public AdapterListViewContactUS(Context context, List<Branch> listData) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Branch, so callers must index listData themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HolderListAdapter {
		TextView txtName;
		
		TextView txtTel;

		Button btnCall;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_contact_us, null);

			holderListAdapter = new HolderListAdapter();
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.txtTel = (TextView) convertView.findViewById(R.id.txtTel);
			
			holderListAdapter.btnCall = (Button) convertView.findViewById(R.id.btnCall);
			// The label is set only at inflation because it does not depend on the branch, so
			// recycled rows keep it.
			holderListAdapter.btnCall.setText(GlobalUtils.getText("Call", "ติดต่อ"));
			
			
			convertView.setTag(holderListAdapter);

		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}
		
		final Branch obj = listData.get(position);

		if (obj != null) {

			
			holderListAdapter.txtName.setText(""+obj.name);
			
			// Shows the raw mobile field, so several comma-separated numbers appear together on
			// one line.
			holderListAdapter.txtTel.setText(GlobalUtils.getText("Tel : ", "โทรศัพท์ : ")+obj.mobile);
			
			holderListAdapter.btnCall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// one entry per number in the comma-separated list
					final CharSequence[] items = obj.mobile.split(",");

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setItems(items, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int item) {
					        // Each split piece is used as stored, so a space after a comma stays
					        // in the URI: "081, 082" gives the second item " 082" and the URI
					        // "tel: 082".
					        String tel = (String)items[item];
							// ACTION_CALL places the call at once instead of opening the dialler
							// with the number filled in.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
							context.startActivity(intent);
					    }
					}).show();
				}
			});
			

		}
		

		return convertView;
	}

}
