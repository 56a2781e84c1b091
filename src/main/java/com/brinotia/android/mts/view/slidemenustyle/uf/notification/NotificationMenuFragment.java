/*
 * Shows a fixed menu of five notification entries and opens the matching screen when one is
 * tapped. onResume rebuilds the entries as title-and-number holders and calls notifyData.
 * updateData creates the adapter on its first call and afterwards pushes the new list into the
 * existing adapter. The click handler looks up the tapped row in tableData and chooses the screen
 * from the number stored in that holder. Each screen is opened through
 * MTSMainActivity.switchContent with its back button enabled.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.LinkedList;

public class NotificationMenuFragment extends MTSFragment
{
	private View 		view;
    private ListView    listBalanceView;
    
	/**
	 * Rebuilt on every resume by loadtableData; the click handler reads it by row index, so it
	 * must be filled before the first tap.
	 */
	private LinkedList<CommonAdapter.DataHolder> tableData;
    /**
     * Passed as notifyAction to the registered-notifier request and to the list adapter by the
     * price history screen.
     */
    public static final int NOTIFY_PRICE_ACTION     = 2;
    public static final int NOTIFY_INDEX_ACTION     = 3;

	public static final int NOTIFY_SETTING_TYPE_ALL 	= 5, NOTIFY_SETTING_TYPE_AUDIO = 8;
	public static final int NOTIFY_SETTING_TYPE_EMAIL 	= 1, NOTIFY_SETTING_TYPE_SMS 	= 2;
	public static final int NOTIFY_SETTING_TYPE_MONITOR = 4;
    
    private CommonAdapter mAdapter;
    @Override
    public int getUniqueId() {
        return 85;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.mts_slidemenu_notification_main_fragment, container, false);
        listBalanceView = (ListView) view.findViewById(R.id.listViewNotify);
        listBalanceView.setDividerHeight(0);
        // The adapter lives on the fragment and outlives the view, so a recreated ListView is
        // reattached to it at once instead of staying empty until updateData runs again.
        if(mAdapter != null){
        	listBalanceView.setAdapter(mAdapter);
        }
        
        listBalanceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The branch is chosen by the holder's stored number, not the raw row index; the
				// numbers 0 to 4 given in loadtableData must stay in step with these branches.
				CommonAdapter.DataHolder dataHolder = tableData.get(position);

                if(dataHolder.position == 0){// Dang ky thong bao gia
                    NotificationPriceRegisterFragment frag = new NotificationPriceRegisterFragment();
                    frag.setUsingBackButton(true);
                    MTSMainActivity.switchContent(frag, true);
                }else if(dataHolder.position == 1){// Thong bao gia da dang ky
                    NotificationPriceHistoryFragment frag = new NotificationPriceHistoryFragment();
                    frag.setUsingBackButton(true);
                    MTSMainActivity.switchContent(frag , true);
                }else if(dataHolder.position == 2){// Dang ky thong bao chi so
                    NotificationIndexFragment frag = new NotificationIndexFragment();
                    frag.setUsingBackButton(true);
                    MTSMainActivity.switchContent(frag, true);
                    
                    
                }else if(dataHolder.position == 3){
                    NotificationIndexHistoryFragment frag = new NotificationIndexHistoryFragment();
                    frag.setUsingBackButton(true);
                    MTSMainActivity.switchContent(frag , true);
                }else if(dataHolder.position == 4){
                	NotificationSettingFragment frag = new NotificationSettingFragment();
                	frag.setUsingBackButton(true);
                	MTSMainActivity.switchContent(frag, true);
                }
			}
        });
        return view;
    }

    @Override
    public void onResume() {
    	super.onResume();
        loadtableData();
    }

	@Override
	protected void onClickInternal(View v) {
	}
	
	@Override
	protected void updateData() {
		// The first call builds the adapter on the current tableData; later calls swap in the
		// freshly built list and redraw, so the ListView keeps one adapter instance.
		if(mAdapter == null){
			mAdapter = new CommonAdapter(MTSHelper.context, tableData);
			listBalanceView.setAdapter(mAdapter);
		}else{
			mAdapter.setData(tableData);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void loadtableData(){
		// A new list on each resume, so row titles are read again from resources every time the
		// screen returns; the second argument of each holder is the number the click handler
		// branches on.
		tableData = new LinkedList<CommonAdapter.DataHolder>();
		tableData.add(new CommonAdapter.DataHolder(getString(R.string.Notify_Price_Title), 0));
		tableData.add(new CommonAdapter.DataHolder(getString(R.string.Notify_History_Price), 1));
		tableData.add(new CommonAdapter.DataHolder(getString(R.string.Notify_Index_Title), 2));
		tableData.add(new CommonAdapter.DataHolder(getString(R.string.Notify_History_Index), 3));
		tableData.add(new CommonAdapter.DataHolder(getString(R.string.Notify_Settings_Title),4));
		notifyData();
	}
}
