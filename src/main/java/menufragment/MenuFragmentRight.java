/*
 * Builds a fixed five-row placeholder menu and, on a tap, highlights that row and asks the host
 * MainFragment to show a solid-colour fragment picked by the row's event code. The rows are built
 * in onCreateView and kept in listData. Each tap clears all highlights, marks the tapped row,
 * rebuilds the adapter over the same list so the highlight is drawn, then switches content with a
 * header made from the position.
 */
package menufragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenrarel.teegee.R;

import fragment.ColorFragment;
import fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

import model.DataMenu;

public class MenuFragmentRight extends ListFragment {
	public static final String actionUpdateMenu = "actionUpdateMenu";
	public static int numNew = 0;
	public static final int pageHowToPlay = 3;
	public static final int pageSetting = 2;
	public static final int pageCondition = 4;
	public static final int pageFAQ = 5;
	private List<DataMenu> listData;
	
	public MenuFragmentRight() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listData = getTempMenuData();
		setDataListMenu(getActivity(), listData);
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private List<DataMenu> getTempMenuData() {
		List<DataMenu> listData = new ArrayList<DataMenu>();
		
		// Home is the only row starting highlighted; event codes run from 1 to 5, one more than
		// each row's position.
		listData.add(new DataMenu("Home", 				 true, true,R.drawable.ic_launcher, 			"Menu",1));
		listData.add(new DataMenu("Menu 1", 			 false, false,R.drawable.ic_launcher, 		"",2));
		listData.add(new DataMenu("Menu 2", false, false, R.drawable.ic_launcher, 		"",3));
		listData.add(new DataMenu("Menu 3", 	 	 false, false,R.drawable.ic_launcher,	"",4));
		listData.add(new DataMenu("Menu 4", false, false, R.drawable.ic_launcher, 		"",5));

		return listData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setDataListMenu(Activity ac, List<DataMenu> listData)
	{
		AdepterMenu adapter = new AdepterMenu(ac, listData);
		setListAdapter(adapter);
	}
	
	private void clearHilight(List<DataMenu> listData)
	{
		for (int i=0; i<listData.size(); i++)
		{
			listData.get(i).setHilight(false);
		}
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// The header comes from the position, not the label: tapping the third row gives "page =
		// 2".
		String nameHeader = "page = " + position;
		Fragment newContent = null;
		DataMenu currentMenu = listData.get(position);
		// Clearing every row first leaves exactly one row highlighted after the tap.
		clearHilight(listData);
		currentMenu.setHilight(true);
		switch (currentMenu.event)
		{
		case 1:
			newContent = new ColorFragment(R.color.red);
			break;
		case 2:
			newContent = new ColorFragment(R.color.blue);
			break;
		case 3:
			newContent = new ColorFragment(R.color.bg_gray_b);
			// Only event 3 changes the touch mode, setting it to TOUCHMODE_MARGIN. The other rows leave the
			// host's current mode.
			setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case 4:
			newContent = new ColorFragment(R.color.char1);
			break;
		default:
			// The last row (event 5) has no case of its own and lands here, showing white.
			newContent = new ColorFragment(R.color.white);
			break;
		}
		
		// A new adapter over the same list is what makes the changed highlight flags appear.
		setDataListMenu(getActivity(), listData);
		switchFragment(newContent, nameHeader);
	}
	
	private void setTouchMode(int mode){
		try{
			if (getActivity() instanceof MainFragment){
				MainFragment fca = (MainFragment)getActivity();
				fca.setTouchMode(mode);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Returns quietly when detached or when the host is not a MainFragment.
	 */
	private void switchFragment(Fragment fragment, String nameHeader) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof MainFragment){
			MainFragment fca = (MainFragment)getActivity();
			fca.switchContent(fragment,nameHeader);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
