/*
 * Lists the price notifications registered for the viewed account and lets the user view, edit or
 * delete one through an option panel that slides up from the bottom. onResume posts
 * RELOAD_NOTIFY_REGISTERED to mHandler, which calls GetNotifierRegistered; its success callback
 * stores the server list and posts RELOAD_DEFAULT_LIST, whose updateData hands the list to the
 * adapter and then posts UPDATE_HEADER_HANDLER to push the three header captions. The fetch and
 * the delete share the isLoading flag, so only one request runs at a time and a call made during
 * another is dropped. Tapping a column header flips its caption between two labels and passes all
 * three captions to the adapter.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.dto.account.FO_UF_AS_DeleteNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_DTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_Response;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class NotificationPriceHistoryFragment extends MTSFragment
{
    /**
     * Message codes dispatched by mHandler.handleMessage.
     */
    private static final int 	HANDLER_SHOW_LOADING 		= 0;
    private static final int 	HANDLER_HIDE_LOADING 		= 1;
    private static final int 	RELOAD_DEFAULT_LIST 		= 2;
    private static final int 	RELOAD_NOTIFY_REGISTERED 	= 3;
    private static final int 	UPDATE_HEADER_HANDLER 		= 4;
    private static final int    SHOW_TOAST_MESSAGE 			= 5;
	private View 					view;
	private ListView 				listView ;
	private RelativeLayout 			layout_option_detail;
	private NotificationPrice_ListAdapter 	adapter;
	/**
	 * Starts as the empty list given to the adapter in onCreateView; the reference is replaced,
	 * not filled, when a fetch returns a non-null list.
	 */
	private ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> 	arrayNotifierRegisteredItem;
	/**
	 * Set before a request starts and cleared in each of its callbacks; while true, fetch, delete
	 * and the delete dialog are all skipped.
	 */
	private boolean 				isLoading ;
	private Animation 				pickerMoveUpAnimation,	pickerMoveDownAnimation;
	private Button                  btnDetail,btnEdit,btnDelete,btnClose,btnAction;
	private TextView 				txtView_list_header_best_buy_price, txtView_list_header_price_end_min, txtView_list_header_price_start_date ;
	/**
	 * -1 means no row chosen yet; tap and long press set it, and the option buttons act only when
	 * it lies in 0 to adapter.getCount() - 1.
	 */
	private int 					selectItemIndex = -1;
	
	@Override
    public int getUniqueId() {
        return 87;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.mts_slidemenu_notify_price_fragment, container, false);
        
        // Cleared on each new view so a request from an earlier view cannot keep blocking this
        // one.
        isLoading = false;
		
        // initView reads this.view for most of its lookups, so the field must be assigned above
        // before this call.
        initView( view );
        arrayNotifierRegisteredItem = new ArrayList<FO_UF_AS_GetNotifierRegistered_DTO>();
        adapter = new NotificationPrice_ListAdapter(this, NotificationMenuFragment.NOTIFY_PRICE_ACTION, arrayNotifierRegisteredItem );
    	listView.setAdapter(adapter);
        return view;
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	// Going through the handler on every resume reloads the list, so items edited or deleted
    	// on other screens show up on return.
    	mHandler.sendEmptyMessage( RELOAD_NOTIFY_REGISTERED );
    }
    
	
    private void initView(View view) {
		// Loaded once here and reused each time the option panel is shown or hidden.
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context,	R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);

		mProgressBar = view.findViewById(R.id.layout_loading);
		
		view.findViewById(R.id.btn_back_assests).setOnClickListener(this);
		
		listView 	= (ListView) 	this.view.findViewById(R.id.notify_price_fragment_listView);
		listView.setDividerHeight(0);
		layout_option_detail 	= (RelativeLayout) this.view.findViewById(R.id.layout_notify_index_detail_option);
		txtView_list_header_best_buy_price   	= (TextView) this.view.findViewById(R.id.notify_price_list_header_best_buy_price);
		txtView_list_header_price_end_min   	= (TextView) this.view.findViewById(R.id.notify_price_list_header_price_end_min);
		txtView_list_header_price_start_date	= (TextView) this.view.findViewById(R.id.notify_price_list_header_price_start_date);
		// The headers, the back button and every panel button share this fragment as click
		// listener; onClickInternal tells them apart by view id.
		txtView_list_header_best_buy_price.setOnClickListener(this);
		txtView_list_header_price_end_min.setOnClickListener(this);
		txtView_list_header_price_start_date.setOnClickListener(this);
		
		btnDetail 	= (Button) this.view.findViewById(R.id.layout_notify_index_option_btnDetail);
		btnEdit 	= (Button) this.view.findViewById(R.id.layout_notify_index_option_btnEdit);
		btnDelete 	= (Button) this.view.findViewById(R.id.layout_notify_index_option_btnDelete);
		btnClose 	= (Button) this.view.findViewById(R.id.layout_notify_index_option_btnClose);
		btnAction 	= (Button) this.view.findViewById(R.id.btn_port_folio_action);
		
		btnDetail.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnAction.setOnClickListener(this);
	    
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A long press both chooses the row and opens the option panel; returning false
				// does not report the long press as consumed.
				selectItemIndex = position;
				Show_LayoutOptionDetail();
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// A plain tap only marks the row in the adapter and leaves the option panel
				// closed.
				selectItemIndex = position;
				adapter.UpdateSelectItem(selectItemIndex);
			}
		});
	}
    
  //region HANDLE UPDATE LIST VIEW

  	@Override
  	protected void updateData(int event) {
  		
  		// Only the header event is checked; every other event code takes the reload branch.
  		if ( UPDATE_HEADER_HANDLER == event )
  		{
  			adapter.UpdateHeader( txtView_list_header_best_buy_price.getText().toString(), 
  					txtView_list_header_price_end_min.getText().toString(), 
  					txtView_list_header_price_start_date.getText().toString() );
  		}else{  //  RELOAD_DEFAULT_LIST 
  			try
  			{
  				// After new data the header update is posted so the current captions are applied
  				// to the refreshed rows; if setData throws, the exception is swallowed and that
  				// update is not posted.
  				adapter.setData(arrayNotifierRegisteredItem);
  				mHandler.sendEmptyMessage(UPDATE_HEADER_HANDLER);
  			} catch (Exception e) {
  			}
  		}
  	}

  //endregion
	
	//region HELPER FUNCTION
    @Override
    protected void onClickInternal(View v)
	{
    	int id = v.getId();
		if(id == R.id.btn_back_assests)
		{
			getActivity().onBackPressed();
		}
		else if ( id == R.id.notify_price_list_header_best_buy_price || 
				id == R.id.notify_price_list_header_price_end_min || 
				id == R.id.notify_price_list_header_price_start_date)
		{
			UpdateListHeader( id );
		}
		else if ( id == R.id.layout_notify_index_option_btnDetail)
		{
			Hide_LayoutOptionDetail();
			// The range check rejects -1 and any index left over after the list shrank on reload,
			// so getItem is never called out of range.
			if ( this.selectItemIndex >= 0 && this.selectItemIndex < adapter.getCount())
			{
				FO_UF_AS_GetNotifierRegistered_DTO item;
				try
				{
					item = (FO_UF_AS_GetNotifierRegistered_DTO)adapter.getItem( selectItemIndex );
					NotificationRegisteredFragment frag = NotificationRegisteredFragment.newInstance(item, false);
					frag.setUsingBackButton(true);
					MTSMainActivity.switchContent(frag, true);
				}catch (Exception e)
				{
				}
			}
		}
		else if ( id == R.id.layout_notify_index_option_btnEdit)
		{
			// Each option button closes the panel first, so the panel is gone even when no valid
			// row is chosen.
			Hide_LayoutOptionDetail();
			if ( this.selectItemIndex >= 0 && this.selectItemIndex < adapter.getCount() )
			{
				FO_UF_AS_GetNotifierRegistered_DTO item;
				try
				{
					item = (FO_UF_AS_GetNotifierRegistered_DTO)adapter.getItem( selectItemIndex );
					EditNotifyPriceItem(item);
				}catch (Exception e)
				{
				}
			}
		}
		else if ( id == R.id.layout_notify_index_option_btnDelete)
		{
			Hide_LayoutOptionDetail();
			if ( this.selectItemIndex >= 0 && this.selectItemIndex < adapter.getCount() )
			{
				FO_UF_AS_GetNotifierRegistered_DTO item;
				try
				{
					item = (FO_UF_AS_GetNotifierRegistered_DTO)adapter.getItem( selectItemIndex );
					DeleteNotifyPriceItem( item );
				}catch (Exception e)
				{
				}
			}
		}
		else if ( id == R.id.layout_notify_index_option_btnClose)
		{
			Hide_LayoutOptionDetail();
		}
		else if ( id == R.id.btn_port_folio_action)
        {
			// Keeps the tapped row, else the first. With an empty list the range checks on the option
			// buttons reject it.
			if (this.selectItemIndex < 0) this.selectItemIndex = 0;
			Show_LayoutOptionDetail();
        }
    }

    
    private void UpdateListHeader(int id)
	{
		if ( id == R.id.notify_price_list_header_best_buy_price )
		{	 
			// Compares case-insensitively with the localized labels and flips between the two; a
			// caption matching neither label is left as it is. Example: buy price, then sell
			// price, then buy price on three taps.
			if ( txtView_list_header_best_buy_price.getText().toString().equalsIgnoreCase( getString(R.string.Notifier_BuyPrice) ))
			{
				txtView_list_header_best_buy_price.setText( getString(R.string.Notifier_SellPrice ));
			}
			else if ( txtView_list_header_best_buy_price.getText().toString().equalsIgnoreCase( getString( R.string.Notifier_SellPrice) ) )
			{
				txtView_list_header_best_buy_price.setText( getString(R.string.Notifier_BuyPrice));
			}
		}
		else if ( id == R.id.notify_price_list_header_price_end_min)
		{
			if ( this.txtView_list_header_price_end_min.getText().toString().equalsIgnoreCase( getString(R.string.Notifier_PriceEndMin)))
			{
				this.txtView_list_header_price_end_min.setText( getString(R.string.Notifier_PriceEndMax));
			}
			else if ( this.txtView_list_header_price_end_min.getText().toString().equalsIgnoreCase( getString(R.string.Notifier_PriceEndMax)))
			{
				this.txtView_list_header_price_end_min.setText( getString(R.string.Notifier_PriceEndMin));
			}
		}
		else if ( id == R.id.notify_price_list_header_price_start_date)
		{
			if ( this.txtView_list_header_price_start_date.getText().toString().equalsIgnoreCase( getString(R.string.Notifier_PriceStartDate) ))
			{
				this.txtView_list_header_price_start_date.setText( getString(R.string.Notifier_PriceEndDate) );
			}
			else if ( this.txtView_list_header_price_start_date.getText().toString().equalsIgnoreCase( getString(R.string.Notifier_PriceEndDate) ) )
			{
				this.txtView_list_header_price_start_date.setText( getString(R.string.Notifier_PriceStartDate) );
			}
		}
		
		// Called directly rather than through mHandler, since clicks already arrive on the UI
		// thread.
		updateData( UPDATE_HEADER_HANDLER );
	}
    
    public void DeleteNotifyPriceItem( final FO_UF_AS_GetNotifierRegistered_DTO item )
	{
		// While a fetch or delete is running, the confirmation dialog is not even shown.
		if ( true == isLoading)
			return;
		
		showDialogDeleteItem(new MTSDialog.Listener() {
			
			@Override
			public void onClicked(int buttonType) {
				// The positive button is the accept button
				if(buttonType == MTSDialog.BUTTOB_POSITIVE)
				{
					// Only the accept button deletes. Cancel does nothing.
					DeleteNotify(item.id);
				}
			}
		});
	}
    
    public void EditNotifyPriceItem( final FO_UF_AS_GetNotifierRegistered_DTO item )
	{
        // Opens the register screen built from the chosen item, so the user edits its existing
        // values.
        NotificationPriceRegisterFragment frag = NotificationPriceRegisterFragment.newInstance(item);
        frag.setUsingBackButton(true);
        MTSMainActivity.switchContent(frag, true);
	}
    
    private void showDialogDeleteItem(MTSDialog.Listener listener){
		MTSDialog dialog = new MTSDialog(getActivity(), R.layout.dialog);
		// Cancel is passed before accept; the listener is attached after the dialog is shown.
		dialog.showDialog2Button(getString(R.string.mts_confirm), getString(R.string.Notifier_DeleteAskConfirm), 
				getString(R.string.mts_cancel),
				getString(R.string.mts_accept));
		dialog.setListener(listener);
	}
    
    private void Show_LayoutOptionDetail()
    {
    	this.layout_option_detail.setAnimation( pickerMoveUpAnimation );
    	this.layout_option_detail.setVisibility( RelativeLayout.VISIBLE );
    }
    
    private void Hide_LayoutOptionDetail()
    {
    	this.layout_option_detail.setAnimation( pickerMoveDownAnimation );
    	this.layout_option_detail.setVisibility( RelativeLayout.GONE );
    }
	
	//endregion
	
  	//region GetNotifierRegistered
  	
	private void GetNotifierRegistered(int notifyAction, final boolean isUseLoadMore)
	{
		// A call made while a request is running is dropped, not queued, so that reload simply
		// does not happen.
		if ( false == isLoading )
		{
			isLoading = true;
			
			
        	showLoadingIndicator();
			
			FO_UF_AS_GetNotifierRegistered_Request param = new FO_UF_AS_GetNotifierRegistered_Request();
			
			param.accountNo = getCurrentAccountViewed();
			
			param.effectiveFromDate = "";
			param.effectiveToDate	= "";
			param.notifyAction		= notifyAction;
			param.pageNumer			= 0;
			param.pageSize			= 0;
			
			MarketAPICLient.getInstance().FO_UF_AS_GetNotifierRegistered(param, new APICallBack() {
				
				@Override
				public void onSuccess(APIResponse resultData) {
					isLoading = false;
					mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);

				    // A result is applied only when isUseLoadMore is false, which is the only
				    // value passed in this file.
				    if (!isUseLoadMore)
				    {
				    	FO_UF_AS_GetNotifierRegistered_Response result = (FO_UF_AS_GetNotifierRegistered_Response) resultData;
				    	ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> resultArray = result.result;
				        // A null result keeps the previous list, but the reload message is still
				        // posted so the loading state and headers refresh.
				        if (resultArray != null)
				        {
				        	arrayNotifierRegisteredItem = resultArray;
				        }
				        // The list goes to the adapter through mHandler, so adapter changes run on
				        // the handler's thread whatever thread this callback uses.
				        mHandler.sendEmptyMessage(RELOAD_DEFAULT_LIST);
					}
				}

				@Override
				public void onFailed(final Throwable error) {
					isLoading = false;
					mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
				}
			}); 
		}
	}
	
	//endregion
	
	//region DeleteNotify
	
	private void DeleteNotify(long notifyId)
	{
		if ( false == isLoading )
		{
			isLoading = true;
        	showLoadingIndicator();
			
			FO_UF_AS_DeleteNotifier_Request param = new FO_UF_AS_DeleteNotifier_Request();
			
			param.accountNo = getCurrentAccountViewed();
			param.notifierId= notifyId;
			
			MarketAPICLient.getInstance().FO_UF_AS_DeleteNotifier(param, new APICallBack() {
				
				@Override
				public void onSuccess(APIResponse resultData) {
					isLoading = false;
					mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
					
					// A reply carrying an error code is shown as the message that MTSHelper maps
					// to retCode, and the list is not reloaded.
					if (resultData.hasError())
					{
						String message = MTSHelper.getErrorStringByCode(resultData.retCode);
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = message;
						mHandler.sendMessage( msg );
					}
					else
					{
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = MTSHelper.getString(R.string.PriceBoard_FavDeleteAlertSuccess);
						mHandler.sendMessage( msg );
						
						// Posted after the success message, so the toast appears before the fresh
						// list is fetched.
						mHandler.sendEmptyMessage(RELOAD_NOTIFY_REGISTERED);
					}
				}

				@Override
				public void onFailed(final Throwable error) {
					isLoading = false;
					mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
					isLoading = false;
					mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
					
					// A failed call shows the generic delete-failed text, not a server code.
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = MTSHelper.getString(R.string.PriceBoard_FavDeleteAlertFail);
					mHandler.sendMessage( msg );
				}
			}); 
		}
	}
	
	
	/**
	 * Built with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment; every callback reaches the views only through messages to it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLER_SHOW_LOADING) {
				showLoadingIndicator();
			} else if (msg.what == HANDLER_HIDE_LOADING) {
				hideLoadingIndicator();
			} else if ( msg.what == RELOAD_DEFAULT_LIST )
			{
				updateData( RELOAD_DEFAULT_LIST );
			} else if ( msg.what == RELOAD_NOTIFY_REGISTERED )
			{
				// Always fetches price notifications, with isUseLoadMore false so the result
				// replaces the list.
				GetNotifierRegistered(NotificationMenuFragment.NOTIFY_PRICE_ACTION, false);
			} else if ( msg.what == UPDATE_HEADER_HANDLER )
			{
				updateData( UPDATE_HEADER_HANDLER );
			} else if ( msg.what == SHOW_TOAST_MESSAGE )
			{
				String mess = ( String )msg.obj;
				MTSHelper.showMessage(mess);
			}
			// Returning false means the Handler's own handleMessage also runs after this callback.
			return false;
		}
	});
	
	//endregion
}
