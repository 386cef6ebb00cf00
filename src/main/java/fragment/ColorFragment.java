package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenrarel.teegee.R;

/**
 * Placeholder page filled with one colour. The colour is kept in a field and in the saved state,
 * because callers replace the arguments with setArguments.
 */
public class ColorFragment extends Fragment {

	private int colorRes;

	public ColorFragment() {
		this(R.color.white);
	}

	public ColorFragment(int colorRes) {
		this.colorRes = colorRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			colorRes = savedInstanceState.getInt("colorRes", colorRes);
		}
		FrameLayout v = new FrameLayout(getActivity());
		v.setBackgroundColor(getResources().getColor(colorRes));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("colorRes", colorRes);
	}
}
