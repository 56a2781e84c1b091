/*
 * Fragment that lists registered index notifications for the account being viewed and lets the
 * user open, edit or delete one from a slide-up option panel. onResume posts
 * RELOAD_NOTIFY_REGISTERED, which calls the GetNotifierRegistered API. Its callback stores the
 * result and posts RELOAD_DEFAULT_LIST, whose updateData pushes the list into the adapter and then
 * posts UPDATE_HEADER_HANDLER to reapply the date header. API callbacks reach the views only
 * through messages to mHandler. One isLoading flag guards both the fetch and the delete, so while
 * either is in flight the other is skipped, not queued.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.content.res.Configuration;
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

public class NotificationIndexHistoryFragment extends MTSFragment {
    // UI components
    private View view;
    private ListView listView;
    // View for detail option
    private Button btnDetail;
    private Button btnEdit;
    private Button btnDelete;
    private Button btnClose;
    private Button btnAction;
    private RelativeLayout layout_option_detail;
    private TextView txtView_list_header_index_start_date;
    // Animation
    private Animation pickerMoveUpAnimation;
    private Animation pickerMoveDownAnimation;
    // Attributes
    private boolean isLoading;
    private NotificationPrice_ListAdapter adapter;
    /**
     * Holds the last fetched list. A successful fetch replaces the reference, and a null result
     * keeps the previous list.
     */
    private ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> arrayNotifierRegisteredItem;
    /**
     * Index of the row picked by a tap or long press, -1 until one is picked. Each option button
     * checks it against adapter.getCount() before use.
     */
    private int selectItemIndex = -1;
    // Handler
    private static final int HANDLER_SHOW_LOADING = 0;
    private static final int HANDLER_HIDE_LOADING = 1;
    private static final int RELOAD_DEFAULT_LIST = 2;
    private static final int RELOAD_NOTIFY_REGISTERED = 3;
    private static final int UPDATE_HEADER_HANDLER = 4;
    private static final int SHOW_TOAST_MESSAGE = 5;

    /**
     * Built without an explicit Looper, so it runs messages on the looper of the thread that
     * creates the fragment. API callbacks post here instead of touching views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SHOW_LOADING) {
                showLoadingIndicator();
            } else if (msg.what == HANDLER_HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == RELOAD_DEFAULT_LIST) {
                updateData(RELOAD_DEFAULT_LIST);
            } else if (msg.what == RELOAD_NOTIFY_REGISTERED){
                // Matches the value the adapter is created with in onCreateView.
                GetNotifierRegistered("", "", NotificationMenuFragment.NOTIFY_INDEX_ACTION, 0, 0, false);
            } else if (msg.what == UPDATE_HEADER_HANDLER) {
                updateData(UPDATE_HEADER_HANDLER);
            } else if (msg.what == SHOW_TOAST_MESSAGE) {
                // SHOW_TOAST_MESSAGE carries its text in msg.obj, which DeleteNotify fills in.
                String text = (String) msg.obj;
                MTSHelper.showMessage(text);
            }

            // Returning false lets the Handler's own handleMessage run as well, and that method is
            // the default empty one here.
            return false;
        }

    });

    @Override
    public int getUniqueId() {
        return 89;
    }

    //Method
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_notify_index_history_fragment, container, false);
        // Reset on each view creation, so a new view can start a fetch even if an earlier request
        // never reported back.
        isLoading = false;
        initView(view);
        // The adapter starts with an empty list, and onResume then loads the real data.
        arrayNotifierRegisteredItem = new ArrayList<FO_UF_AS_GetNotifierRegistered_DTO>();
        adapter = new NotificationPrice_ListAdapter(this, NotificationMenuFragment.NOTIFY_INDEX_ACTION,
                arrayNotifierRegisteredItem);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches, unless a fetch or delete is still in flight, in which case the
        // isLoading check drops this request.
        mHandler.sendEmptyMessage(RELOAD_NOTIFY_REGISTERED);
    }

    private void initView(View view) {
        // Both animations are loaded once and reused each time the option panel is shown or
        // hidden.
        pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
        pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
        // Get layout loading
        mProgressBar = view.findViewById(R.id.layout_loading);
        // Set event
        view.findViewById(R.id.btn_back_assests).setOnClickListener(this);
        // The layout has headers for both price and index lists, and this screen shows only the
        // index one.
        this.view.findViewById(R.id.notify_header_price).setVisibility(View.GONE);
        this.view.findViewById(R.id.notify_header_index).setVisibility(View.VISIBLE);

        layout_option_detail = (RelativeLayout) this.view.findViewById(R.id.layout_notify_index_detail_option);
        listView = (ListView) this.view.findViewById(R.id.notify_index_fragment_listView);
        listView.setDividerHeight(0);
        txtView_list_header_index_start_date = (TextView) this.view.findViewById(R.id.notify_index_list_header_start_date);

        // Only in portrait can the start-date header be tapped to toggle between start and end
        // date. In landscape it has no click listener.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            txtView_list_header_index_start_date.setOnClickListener(this);
        }

        btnDetail = (Button) this.view.findViewById(R.id.layout_notify_index_option_btnDetail);
        btnEdit = (Button) this.view.findViewById(R.id.layout_notify_index_option_btnEdit);
        btnDelete = (Button) this.view.findViewById(R.id.layout_notify_index_option_btnDelete);
        btnClose = (Button) this.view.findViewById(R.id.layout_notify_index_option_btnClose);
        btnAction = (Button) this.view.findViewById(R.id.btn_port_folio_action);
        btnDetail.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnAction.setOnClickListener(this);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press records the row and opens the option panel. Returning false leaves
                // the event unconsumed.
                selectItemIndex = position;
                Show_LayoutOptionDetail();
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap only records the row and tells the adapter to mark it, without
                // opening the panel.
                selectItemIndex = position;
                adapter.UpdateSelectItem(selectItemIndex);
            }
        });
    }

    @Override
    protected void updateData(int key) {
        // UPDATE_HEADER_HANDLER passes the header's current text to the adapter. Every other key
        // reloads the list and then posts a header update, so the chosen start or end date is
        // applied to the new data.
        if (key == UPDATE_HEADER_HANDLER) {
            adapter.UpdateIndexHeader(txtView_list_header_index_start_date.getText().toString());
        } else {
            try {
                adapter.setData(arrayNotifierRegisteredItem);
                mHandler.sendEmptyMessage(UPDATE_HEADER_HANDLER);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onClickInternal(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back_assests) {
            getActivity().onBackPressed();
        } else if (viewId == R.id.notify_index_list_header_start_date) {
            UpdateListHeader(viewId);
        } else if (viewId == R.id.layout_notify_index_option_btnDetail) {
            Hide_LayoutOptionDetail();
            // The option panel closes first. The action runs only when selectItemIndex lies inside
            // the list: with 3 rows, indexes 0 to 2 work and 3 is ignored.
            if ( selectItemIndex >=0 &&  selectItemIndex < adapter.getCount()) {
                try {
                    // The detail screen is built from the selected item with true as its second
                    // argument, gets a back button, and is shown through
                    // MTSMainActivity.switchContent.
                    NotificationRegisteredFragment fragment = NotificationRegisteredFragment.newInstance((FO_UF_AS_GetNotifierRegistered_DTO) adapter.getItem(selectItemIndex),true);
                    fragment.setUsingBackButton(true);
                    MTSMainActivity.switchContent(fragment, true);
                } catch (Exception ex) {
                }
            }
        } else if (viewId == R.id.layout_notify_index_option_btnEdit) {
            Hide_LayoutOptionDetail();
            if (selectItemIndex >= 0 &&  selectItemIndex < adapter.getCount()) {
                try {
                    FO_UF_AS_GetNotifierRegistered_DTO item = (FO_UF_AS_GetNotifierRegistered_DTO) adapter.getItem(selectItemIndex);
                    this.EditNotifyIndexItem(item);
                } catch (Exception ex) {
                }
            }
        } else if (viewId == R.id.layout_notify_index_option_btnDelete) {
            Hide_LayoutOptionDetail();
            if ( selectItemIndex >=0 &&  selectItemIndex < adapter.getCount()) {
                try {
                    FO_UF_AS_GetNotifierRegistered_DTO item = (FO_UF_AS_GetNotifierRegistered_DTO) adapter.getItem(selectItemIndex);
                    this.DeleteNotifyIndexItem(item);
                } catch (Exception ex) {
                }
            }
        } else if (viewId == R.id.layout_notify_index_option_btnClose) {
            Hide_LayoutOptionDetail();
        } else if (viewId == R.id.btn_port_folio_action) {
            Show_LayoutOptionDetail();
            // The panel keeps the tapped row, else preselects the first. With an empty list, the
            // bounds checks make every option a no-op.
            if (selectItemIndex < 0) selectItemIndex = 0; //set default selected item
        } 
    }

    private void UpdateListHeader(int viewId) {
        if (viewId == R.id.notify_index_list_header_start_date) {
            // Toggles between the two header captions, compared ignoring case, so start date
            // becomes end date and back. Any other text is left as it is before the header update.
            if (txtView_list_header_index_start_date.getText().toString().equalsIgnoreCase(getString(R.string.Notifier_PriceStartDate)) == true) {
                txtView_list_header_index_start_date.setText(getString(R.string.Notifier_PriceEndDate));
            } else if (txtView_list_header_index_start_date.getText().toString().equalsIgnoreCase(getString(R.string.Notifier_PriceEndDate)) == true) {
                txtView_list_header_index_start_date.setText(getString(R.string.Notifier_PriceStartDate));
            }
        }
        // Only the header is re-applied, not the list.
        updateData(UPDATE_HEADER_HANDLER);
    }

    public void DeleteNotifyIndexItem(final FO_UF_AS_GetNotifierRegistered_DTO item) {
        // While a fetch or delete is running, no confirmation dialog is shown and the tap has no
        // effect.
        if (true != isLoading) {
            this.showDialogDeleteItem(new MTSDialog.Listener() {
                @Override
                public void onClicked(int button_id) {
                    // Only the positive button starts the delete. Any other leaves the item in place.
                    if (button_id == MTSDialog.BUTTOB_POSITIVE) {
                        DeleteNotify(item.id);
                    }
                }
            });
        }
    }

    public void EditNotifyIndexItem(final FO_UF_AS_GetNotifierRegistered_DTO item) {
        // Editing opens the index notification form built from the chosen item, with the back
        // button enabled.
        NotificationIndexFragment fragment = NotificationIndexFragment.newInstance(item);
        fragment.setUsingBackButton(true);
        MTSMainActivity.switchContent(fragment, true);
    }

    private void showDialogDeleteItem(final MTSDialog.Listener listener) {
        MTSDialog dialog = new MTSDialog(getActivity(), R.layout.dialog);
        // Title, question and both button captions come from string resources. The listener set
        // next receives the id of the pressed button.
        dialog.showDialog2Button(getString(R.string.mts_confirm), getString(R.string.Notifier_DeleteAskConfirm), getString(R.string.mts_cancel), getString(R.string.mts_accept));
        dialog.setListener(listener);
    }

    // Show layout option Detail
    private void Show_LayoutOptionDetail() {
        // The slide animation is attached before the visibility change, and hiding follows the
        // same order with the move-down animation.
        layout_option_detail.setAnimation(pickerMoveUpAnimation);
        layout_option_detail.setVisibility(View.VISIBLE);
    }

    // Hide layout option detail
    private void Hide_LayoutOptionDetail() {
        layout_option_detail.setAnimation(pickerMoveDownAnimation);
        layout_option_detail.setVisibility(View.GONE);
    }

    private void GetNotifierRegistered(String effectiveFromDate, String effectiveToDate, int notifyAction,
                                       int pageNumer, int pageSize, final boolean isUseLoadMore) {
        if (true != isLoading) {
            // Set before the call, so a second reload or a delete started meanwhile is skipped.
            isLoading = true;
            showLoadingIndicator();

            // Call API GetNotifierRegistered
            FO_UF_AS_GetNotifierRegistered_Request param = new FO_UF_AS_GetNotifierRegistered_Request();
            param.accountNo = getCurrentAccountViewed();
            // Only notifyAction is taken from the arguments. Dates and paging go out as empty
            // strings and zeros, whatever the caller passed.
            param.effectiveFromDate = "";
            param.effectiveToDate = "";
            param.notifyAction = notifyAction;
            param.pageNumer = 0;
            param.pageSize = 0;

            MarketAPICLient.getInstance().FO_UF_AS_GetNotifierRegistered(param, new APICallBack() {

                @Override
                public void onSuccess(APIResponse _response) {
                    // The flag is cleared before any reload message is posted, so later requests
                    // are no longer blocked.
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    // Replace the list only when not loading more
                    if (isUseLoadMore != true) {
                        // The response is cast to FO_UF_AS_GetNotifierRegistered_Response to read
                        // its result list.
                        ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> result = ((FO_UF_AS_GetNotifierRegistered_Response) _response).result;
                        if (result != null) {
                            arrayNotifierRegisteredItem = result;
                        }
                        // RELOAD_DEFAULT_LIST is posted even when result was null, which redraws
                        // the previous list.
                        mHandler.sendEmptyMessage(RELOAD_DEFAULT_LIST);
                    }

                }

                @Override
                public void onFailed(Throwable _e) {
                    // On failure the list is left unchanged, and only the loading state is
                    // cleared.
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }

            });
        }
    }

    /**
     * Deletes the notifier with the given id for the current account.
     */
    private void DeleteNotify(long notifierId) {
        if (isLoading == false) {
            // Shares the isLoading flag with the fetch, so a delete is ignored while a list load
            // is running.
            isLoading = true;
            showLoadingIndicator();

            FO_UF_AS_DeleteNotifier_Request param = new FO_UF_AS_DeleteNotifier_Request();
            param.accountNo = getCurrentAccountViewed();
            param.notifierId = notifierId;

            MarketAPICLient.getInstance().FO_UF_AS_DeleteNotifier(param, new APICallBack() {

                @Override
                public void onSuccess(APIResponse _response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    if (_response.hasError()) {
                        // The error text is looked up from the response's retCode and shown
                        // through a SHOW_TOAST_MESSAGE message.
                        String stringError = MTSHelper.getErrorStringByCode(_response.retCode);
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = stringError;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = MTSHelper.getString(R.string.PriceBoard_FavDeleteAlertSuccess);
                        mHandler.sendMessage(msg);
                        // After the success message the list is fetched again. isLoading was
                        // already cleared above, so that fetch is not skipped.
                        mHandler.sendEmptyMessage(RELOAD_NOTIFY_REGISTERED);
                    }

                }

                @Override
                public void onFailed(Throwable _e) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    // A failed call shows the generic delete-failed string, and the list is not
                    // reloaded.
                    msg.obj = MTSHelper.getString(R.string.PriceBoard_FavDeleteAlertFail);
                    mHandler.sendMessage(msg);
                }

            });
        }
    }

}
