/*
 * Flattens a two-level FAQ, subjects in listData.data each holding questions in listSubFAQ, into
 * one list of question rows. getCount totals the questions across all subjects. getView maps a
 * flat position back to its subject and question index. The subject header is shown only on the
 * first question of each subject, so the list reads as grouped sections. Text is chosen in English
 * or Thai through GlobalUtils.getText and rendered as HTML.
 */
package adepter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import model.DataFAQ;
import model.DataSubFAQ;
import model.ListDtaFAQ;

import utils.GlobalUtils;

public class AdapterListViewDataFAQ extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ListDtaFAQ listData = null;

	public AdapterListViewDataFAQ(Context context, ListDtaFAQ listData) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {

		// Equal to the sum of all listSubFAQ sizes, recomputed on each call so that later changes
		// to the lists are counted.
		int count = 0;

		for (int i = 0; i < listData.data.size(); i++) {
			for (int j = 0; j < listData.data.get(i).listSubFAQ.size(); j++) {
				count++;
			}

		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HolderListAdapter {
		TextView txtHeader;
		TextView txtDesc;

		LinearLayout lnMain;

		LinearLayout flDesc;
		FrameLayout flHeader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_faq2, null);

			holderListAdapter = new HolderListAdapter();

			holderListAdapter.lnMain = (LinearLayout) convertView.findViewById(R.id.lnMain);

			holderListAdapter.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);

			holderListAdapter.flDesc = (LinearLayout) convertView.findViewById(R.id.flDesc);
			holderListAdapter.flHeader = (FrameLayout) convertView.findViewById(R.id.flHeader);

			convertView.setTag(holderListAdapter);

		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		// Subtracts each subject's question count until the remainder falls inside one subject.
		// For example, with sizes 3, 2 and 4, position 4 becomes 4 - 3 = 1 and lands on the second
		// question of the second subject.
		int index_temp = position;

		for (int i = 0; i < listData.data.size(); i++) {

			if (index_temp >= listData.data.get(i).listSubFAQ.size()) {
				index_temp = index_temp - listData.data.get(i).listSubFAQ.size();
			} else {
				final DataSubFAQ obj = listData.data.get(i).listSubFAQ.get(index_temp);

				DataFAQ faq = listData.data.get(i);

				// Only a subject's first question shows the header. Both branches are set because
				// recycled views may arrive in either state.
				if (index_temp != 0) {
					holderListAdapter.flHeader.setVisibility(View.GONE);
				} else {
					holderListAdapter.flHeader.setVisibility(View.VISIBLE);
				}

				try {

					holderListAdapter.txtHeader.setText(Html.fromHtml(GlobalUtils.getText(faq.getSubject_name_en(), faq.getSubject_name_th())));

					holderListAdapter.txtDesc.setText(Html.fromHtml(GlobalUtils.getText(obj.getQuestion_en(), obj.getQuestion_th())));
				} catch (Exception e) {

					e.printStackTrace();

					holderListAdapter.txtHeader.setText(GlobalUtils.getText(faq.getSubject_name_en(), faq.getSubject_name_th()));

					holderListAdapter.txtDesc.setText(GlobalUtils.getText(obj.getQuestion_en(), obj.getQuestion_th()));

				}

				// Stops once bound. A position past the total binds nothing and leaves the
				// recycled view's old content.
				break;
			}
		}

		return convertView;
	}

}
