package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that reports touches on the map, so a host ScrollView can be told to leave the
 * gesture to the map.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

	public interface OnTouchListener {
		void onTouch();
	}

	private OnTouchListener listener;

	public void setListener(OnTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View map = super.onCreateView(inflater, container, savedInstanceState);
		TouchFrame frame = new TouchFrame(getActivity());
		frame.addView(map);
		return frame;
	}

	/** Wraps the map view and sees each touch before the map does. */
	private class TouchFrame extends FrameLayout {

		public TouchFrame(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			int action = ev.getActionMasked();
			if (listener != null
					&& (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
				listener.onTouch();
			}
			return super.dispatchTouchEvent(ev);
		}
	}
}
