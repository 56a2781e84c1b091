/*
 * Lists, adds, edits and deletes the notification settings of the account currently viewed,
 * through AccountAPIClient. Each request runs only while isLoading is false. Its callback clears
 * that flag and posts a code to mHandler, which then hides the loading indicator, shows an error
 * toast, requests a reload, or rebuilds the rows. A new setting is picked with two disabled text
 * fields, type and channel, which are stepped by arrow buttons and sent as numbers when Accept is
 * pressed. Choosing Edit on a row fills those pickers from the row and switches Accept into update
 * mode until EndEdit. Each successful add, update or delete is followed by a full reload of the
 * list.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.dto.account.FO_AM_NS_DeleteNotifySettingRequest;
import com.brinotia.android.mts.dto.account.FO_AM_NS_GetNotifySetting_DTO;
import com.brinotia.android.mts.dto.account.FO_AM_NS_GetNotifySetting_Request;
import com.brinotia.android.mts.dto.account.FO_AM_NS_GetNotifySetting_Response;
import com.brinotia.android.mts.dto.account.FO_AM_NS_NewNotifySetting_Request;
import com.brinotia.android.mts.dto.account.FO_AM_NS_UpdateNotifySetting_Request;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class NotificationSettingFragment extends MTSFragment{
    /**
     * Message codes for mHandler. Callbacks post these instead of touching views themselves, and
     * handleMessage maps each code to one action.
     */
    private final static int HANDLER_SHOW_LOADING=0;
    private final static int HANDLER_HIDE_LOADING=1;
    private final static int SHOW_TOAST_MESSAGE=2;
    private final static int REQUEST_NOTIFY_HISTORY=3;
    private final static int UPDATE_UI=4;
    View viewlayout_option;
    Button btnRefresh;
    Button btnAccept;
    private AutoCompleteTextView txtView_NotifyType;
    private AutoCompleteTextView txtView_NotifyChannel;
    private ArrayList<String> types;
    private ArrayList<String> channels;
    Button btnEdit;
    Button btnDelete;
    /**
     * Position in listNotifySetting of the setting being edited, found by indexOf in StartEdit. It
     * is -1 when not editing, and Accept reads it only while isEditing is true.
     */
    private int indexEditing;
    private boolean isEditing;
    private LayoutInflater mInflater;
    private LinearLayout layoutList;
    private ImageView btn_NextType;
    private ImageView btn_PreType;
    private ImageView btn_NextChannel;
    private ImageView btn_PreChannel;
    /**
     * Last list received from the server, replaced as a whole on each successful load. initData
     * swaps in an empty list, so after Refresh the list stays empty until the new load arrives,
     * even though the old rows remain on screen.
     */
    private ArrayList<FO_AM_NS_GetNotifySetting_DTO> listNotifySetting;
    /**
     * Guards the four request methods so only one runs at a time. It is set before the call and
     * cleared in both onSuccess and onFailed, directly in the callback rather than through
     * mHandler.
     */
    private boolean isLoading;
    /**
     * Row last clicked or long-pressed, read by the option panel's Edit and Delete buttons.
     * updateData(UPDATE_UI) resets it to null and the position to -1, which the action button
     * treats as no selection.
     */
    public FO_AM_NS_GetNotifySetting_DTO dataItemSelect;
    public int dataItemPositionSelect;

    /**
     * Row holders in list order, so holder i belongs to child view i of layoutList.
     * updateData(UPDATE_UI) replaces it with an empty list, which makes AddNotifySettingView
     * inflate every row anew.
     */
    private ArrayList<NotifySettingViewHolder> viewHolders;

    @Override
    public int getUniqueId() {
        return 91;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData fills the text fields and arrow
        // buttons that initView looks up. The flags are reset on each view creation, since the
        // fragment object can outlive its view.
        View v = inflater.inflate(R.layout.mts_slidemenu_notify_setting_fragment,container,false);
        initView(v);
        isLoading=false;
        isEditing=false;
        indexEditing=-1;
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment resumes. The reload goes through mHandler, so
        // it follows any messages already queued.
        mHandler.sendEmptyMessage(REQUEST_NOTIFY_HISTORY);
    }
    /**
     * The Handler is built without an explicit Looper, so it runs on the looper of the thread that
     * creates the fragment. The API callbacks use it to reach that thread before changing views.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==HANDLER_SHOW_LOADING)
            {
                showLoadingIndicator();
            }
            else if(msg.what==HANDLER_HIDE_LOADING)
            {
                hideLoadingIndicator();
            }
            else if(msg.what==SHOW_TOAST_MESSAGE)
            {
                // SHOW_TOAST_MESSAGE carries the already translated error text in obj. The senders
                // fill it from MTSHelper.getErrorStringByCode.
                String message=(String)msg.obj;
                MTSHelper.showMessage(message);
            }
            else if(msg.what==REQUEST_NOTIFY_HISTORY)
            {
               GetSettingHistory();
            }
            else if(msg.what==UPDATE_UI)
            {
               updateData(UPDATE_UI);
            }
            // Returning false reports the message as not handled, so Handler also runs its own
            // handleMessage after this callback.
            return false;
        }

    });

    private void initView(View v)
    {
        mInflater=(LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProgressBar=v.findViewById(R.id.layout_loading);
        v.findViewById(R.id.btn_back_assests).setOnClickListener(this);
        btnAccept=(Button)v.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(this);
        btnRefresh=(Button)v.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);

        View view_NotifyType = v.findViewById(R.id.notify_setting_layoutType);
        // Both picker layouts reuse the same child ids, so each lookup is scoped to its own
        // container view rather than to v.
        txtView_NotifyType=(AutoCompleteTextView)view_NotifyType.findViewById(R.id.mts_common_autocomplete_autoCompleteTextView);
        btn_NextType=(ImageView)view_NotifyType.findViewById(R.id.mts_common_autocomplete_next);
        btn_PreType=(ImageView)view_NotifyType.findViewById(R.id.mts_common_autocomplete_back);

        // Floating option panel with Edit, Delete and Close buttons. The action button and a row
        // long-press show it, and each of its buttons hides it again.
        viewlayout_option = v.findViewById(R.id.layout_notify_index_detail_option);

        View view_NotifyChannel = v.findViewById(R.id.notify_setting_layoutChannel);
        txtView_NotifyChannel=(AutoCompleteTextView)view_NotifyChannel.findViewById(R.id.mts_common_autocomplete_autoCompleteTextView);
        btn_NextChannel=(ImageView)view_NotifyChannel.findViewById(R.id.mts_common_autocomplete_next);
        btn_PreChannel=(ImageView)view_NotifyChannel.findViewById(R.id.mts_common_autocomplete_back);

        btnEdit = v.findViewById(R.id.layout_notify_index_option_btnEdit);
        btnEdit.setOnClickListener(this);
        btnDelete = v.findViewById(R.id.layout_notify_index_option_btnDelete);
        btnDelete.setOnClickListener(this);
        v.findViewById(R.id.layout_notify_index_option_btnClose).setOnClickListener(this);


        viewHolders=new ArrayList<NotifySettingViewHolder>();
        layoutList=(LinearLayout)v.findViewById(R.id.notify_setting_fragment_listLayout);
        btn_NextType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the type picker one entry forward. indexOfList finds the current text in
                // types and returns the next index, clamped at the last entry, and the arrow
                // buttons are then re-enabled to match that index.
                String value_ = txtView_NotifyType.getText().toString();
                final int pos_= indexOfList(types,value_,true);
                txtView_NotifyType.setText(types.get(pos_));
                // Closes the suggestion list in case setting the text opened it.
                txtView_NotifyType.dismissDropDown();
                // Puts the cursor after the new text. Setting the text does not move it there on
                // its own.
                txtView_NotifyType.setSelection(txtView_NotifyType.getText().length());
                UpdateStateTypesButton(pos_);
            }
        });
        // Same as the forward arrow, but with isGetNextPosition false, so the index steps back and
        // is clamped at 0.
        btn_PreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value_ = txtView_NotifyType.getText().toString();
                final int pos_ = indexOfList(types,value_,false);
                txtView_NotifyType.setText(types.get(pos_));
                txtView_NotifyType.dismissDropDown();
                txtView_NotifyType.setSelection(txtView_NotifyType.getText().length());
                UpdateStateTypesButton(pos_);
            }
        });

        // Channel arrows work like the type arrows, over the three-entry channels list.
        btn_NextChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value_ = txtView_NotifyChannel.getText().toString();
                final int pos_= indexOfList(channels,value_,true);
                txtView_NotifyChannel.setText(channels.get(pos_));
                txtView_NotifyChannel.dismissDropDown();
                txtView_NotifyChannel.setSelection(txtView_NotifyChannel.getText().length());
                UpdateStateChannelsButton(pos_);
            }
        });
        btn_PreChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value_ = txtView_NotifyChannel.getText().toString();
                final int pos_= indexOfList(channels,value_,false);
                txtView_NotifyChannel.setText(channels.get(pos_));
                txtView_NotifyChannel.dismissDropDown();
                txtView_NotifyChannel.setSelection(txtView_NotifyChannel.getText().length());
                UpdateStateChannelsButton(pos_);
            }
        });

        // Action button that opens the option panel for the selected row. onClickInternal decides
        // whether Edit and Delete are enabled.
        v.findViewById(R.id.btn_port_folio_action).setOnClickListener(this);
    }
    @Override
    protected void updateData(int key) {
        // UPDATE_UI rebuilds the list from scratch: it drops the holders and row views, clears the
        // selection, hides the panel and leaves edit mode. Any other key only refreshes or appends
        // rows over the existing ones.
        if(UPDATE_UI==key)
        {
            viewHolders = new ArrayList<NotifySettingViewHolder >();
            layoutList.removeAllViews();
            dataItemSelect = null;
            dataItemPositionSelect = -1;
            viewlayout_option.setVisibility(View.GONE);
            // EndEdit calls getString, which needs the fragment to be attached. When UPDATE_UI
            // arrives after the fragment has left its activity, the call is skipped.
            if(isAdded())
                EndEdit();
        }
        if(listNotifySetting!=null&&listNotifySetting.size()>0)
        {
            // An exception while building rows stops the loop and is dropped, so rows added before
            // it stay on screen.
            try
            {
                AddNotifySettingView(listNotifySetting);
            }
            catch(Exception e)
            {

            }
        }
    }

    @Override
    protected void onClickInternal(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_back_assests) {
            if(getActivity()!=null)
                getActivity().onBackPressed();
        } else if (vId == R.id.btnRefresh) {
            EndEdit();
            initData();
            mHandler.sendEmptyMessage(REQUEST_NOTIFY_HISTORY);
        } else if (vId == R.id.btnAccept) {
            // Accept adds a new setting from the pickers, or updates the setting at indexEditing.
            // EndEdit runs right after the update request starts, without waiting for its
            // response.
            if (!isEditing)
                AddNewSettingHistory();
            else {
                UpdateNotifySetting(listNotifySetting.get(indexEditing));
                EndEdit();
            }
        } else if (vId == R.id.layout_notify_index_option_btnEdit) {
            // Edit and Delete act on the selection made by a row click or long-press, not on the
            // row the buttons sit in.
            StartEdit(dataItemSelect, dataItemPositionSelect);
            viewlayout_option.setVisibility(View.GONE);
        } else if (vId == R.id.layout_notify_index_option_btnDelete) {
            DeleteNotifySettingItem(dataItemSelect);
            viewlayout_option.setVisibility(View.GONE);
        } else if (vId == R.id.layout_notify_index_option_btnClose) {
            viewlayout_option.setVisibility(View.GONE);
        } else if (vId == R.id.btn_port_folio_action) {
            // Edit and Delete are enabled only when the list is non-empty and a row is selected.
            // After UPDATE_UI or Refresh, both stay disabled until a row is clicked again.
            if (listNotifySetting.size() == 0 || dataItemSelect == null || dataItemPositionSelect == -1) {
                btnEdit.setEnabled(false);
                btnDelete.setEnabled(false);
            } else {
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(true);
            }
            viewlayout_option.setVisibility(View.VISIBLE);
        }
    }

    private void initData()
    {
        // Builds fresh type and channel lists from string resources, with two types and three
        // channels. The label strings themselves later act as keys: getValueNotifyType,
        // getValueNotifyChannel and StartEdit all look values up by exact label text.
        types=new ArrayList<String>();
        channels=new ArrayList<String>();
        types.add(getString(R.string.Notify_Price_Title));
        types.add(getString(R.string.Notify_Index_Title_short));
        channels.add(getString(R.string.mts_status_all));
        channels.add(getString(R.string.Notify_Screen));
        channels.add(getString(R.string.mts_account_email));

        txtView_NotifyType.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,types));
        txtView_NotifyChannel.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,channels));

        txtView_NotifyType.setText(types.get(0));
        // The fields are disabled, so their text changes only through the arrow buttons, StartEdit
        // and this method. It therefore always matches a list entry or is empty.
        txtView_NotifyType.setEnabled(false);
        // Index 0 disables the back arrow. Next stays enabled because each list has more than one
        // entry.
        UpdateStateTypesButton(0);

        txtView_NotifyChannel.setText(channels.get(0));
        txtView_NotifyChannel.setEnabled(false);
        UpdateStateChannelsButton(0);

        listNotifySetting=new ArrayList<FO_AM_NS_GetNotifySetting_DTO>();
    }

    @SuppressLint("DefaultLocale")
    private int indexOfList(ArrayList<String> listString,String text,Boolean isGetNextPosition)
    {
        // Finds where the picker should move for the given text. First an exact match, then a
        // case-insensitive match, both stepped one place forward or back and clamped to the list.
        // Then a prefix match and then a substring match, both returned without stepping. Empty or
        // unmatched text gives 0.
        text=text.toUpperCase();
        if(text.length()==0)
        {
            return 0;
        }
        else
        {
            // The exact search uses the uppercased text, so it hits only entries that are already
            // all uppercase. Mixed-case entries fall through to the loop below.
            if(listString.contains(text))
            {
                int index=listString.indexOf(text);
                if(isGetNextPosition)
                {
                    if(index+1<listString.size())
                        return index+1;
                }
                else
                {
                    if(index-1>=0)
                        return index-1;
                }
                return index;
            }
            else
            {
                // Example with the list [Email, Screen] and text "Email": the upper text EMAIL
                // misses contains, then matches i=0 here. Going forward returns 1. Going back
                // finds i-1 is -1 and returns 0, so the picker stays on the first entry.
                for(int i=0;i<listString.size();i++)
                {
                    String upperEntry=listString.get(i).toUpperCase();
                    if(upperEntry.equalsIgnoreCase(text))
                    {
                        if(isGetNextPosition)
                        {
                            if(i+1<listString.size())
                                return i+1;
                        }
                        else
                        {
                            if(i-1>=0)
                                return i-1;
                        }
                        return i;
                    }
                }
                // A partial text such as "SCR" against [Email, Screen] matches at i=1 and returns
                // 1 as is, with no step. A partial value thus selects its entry instead of moving
                // past it.
                for(int i=0;i<listString.size();i++)
                {
                    String upperEntry=listString.get(i).toUpperCase();
                    if(upperEntry.startsWith(text))
                        return i;
                }
                for(int i=0;i<listString.size();i++)
                {
                    String upperEntry=listString.get(i).toUpperCase();
                    if(upperEntry.contains(text))
                        return i;
                }
                return 0;
            }

        }
    }
    /**
     * Enables both arrows, then disables back at the first entry and next at the last. A pos of
     * -1, from a label not found in types, leaves both arrows enabled.
     */
    private void UpdateStateTypesButton(int pos)
    {
        btn_NextType.setEnabled(true);
        btn_PreType.setEnabled(true);
        if(pos==0)
            btn_PreType.setEnabled(false);
        if(pos==types.size()-1)
            btn_NextType.setEnabled(false);
    }
    private void UpdateStateChannelsButton(int pos)
    {
        btn_NextChannel.setEnabled(true);
        btn_PreChannel.setEnabled(true);
        if(pos==0)
            btn_PreChannel.setEnabled(false);
        if(pos==channels.size()-1)
            btn_NextChannel.setEnabled(false);
    }

    private void AddNotifySettingView(ArrayList<FO_AM_NS_GetNotifySetting_DTO> notifySettings)
    {

        // Holders already in viewHolders are reused and only their texts are rewritten. Any index
        // past the end inflates a new row, appends it to layoutList and wires its listeners once.
        for (int i=0;i<notifySettings.size();i++)
        {
            NotifySettingViewHolder viewHolder;
            if(i<viewHolders.size())
            {
                viewHolder=viewHolders.get(i);
            }
            else
            {
                viewHolder=new NotifySettingViewHolder();
                viewHolders.add(viewHolder);

                View view = mInflater.inflate(R.layout.mts_slidemenu_notify_setting_list_item_layout, layoutList,false);
                layoutList.addView(view);

                viewHolder.dataItem = notifySettings.get(i);
                viewHolder.rootLayout = view.findViewById(R.id.notify_setting_rootLayout);
                viewHolder.txtView_AccountNumber = view.findViewById(R.id.notify_setting_listItem_txtAccountNumber);
                viewHolder.txtView_NotifyType = view.findViewById(R.id.notify_setting_listItem_txtNotifyType);
                viewHolder.txtView_NotifyChannel = view.findViewById(R.id.notify_setting_listItem_txtNotifyChannel);
                viewHolder.btnEdit = view.findViewById(R.id.notify_setting_listItem_btnEdit);
                viewHolder.btnDelete = view.findViewById(R.id.notify_setting_listItem_btnDelete);

                // The listeners capture this holder, so each reads the holder's current dataItem
                // when clicked rather than the loop variable.
                final NotifySettingViewHolder holder=viewHolder;
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteNotifySettingItem(holder.dataItem);
                    }
                });
                viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartEdit(holder.dataItem,holder.position);
                    }
                });

                // A long press selects the row and opens the option panel with Edit and Delete
                // enabled, without the list or selection checks the action button makes.
                viewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewlayout_option.setVisibility(View.VISIBLE);
                        btnEdit.setEnabled(true);
                        btnDelete.setEnabled(true);
                        dataItemSelect = holder.dataItem;
                        dataItemPositionSelect = holder.position;
                        // Returning false leaves the long press unconsumed, so the click listener
                        // can also run on release and highlight the row.
                        return false;
                    }
                });

                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click selection: every LinearLayout row goes back to the normal cell
                        // background, then this row alone gets the selected color and becomes
                        // dataItemSelect.
                        ViewGroup viewGroup = layoutList;
                        int count = viewGroup.getChildCount();
                        for (int i = 0; i < count; ++i) {
                            View view = viewGroup.getChildAt(i);
                            if (view instanceof LinearLayout) {
                                view.setBackgroundResource(R.drawable.row_4_cell_state);
                            }
                        }
                        dataItemSelect = holder.dataItem;
                        dataItemPositionSelect = holder.position;
                        holder.rootLayout.setBackgroundColor(MTSHelper.context.getResources().getColor(R.color.listview_bg_color_selected));
                    }
                });
            }

            FO_AM_NS_GetNotifySetting_DTO dataItem = notifySettings.get(i);
            viewHolder.txtView_AccountNumber.setText(dataItem.customerId);

            String notifyAction = dataItem.notifyAction;
            // The row shows the type from the notifyAction string, matched ignoring case. Any
            // other value leaves the text view as it was.
            if(notifyAction.equalsIgnoreCase("PRICE"))
            {
                viewHolder.txtView_NotifyType.setText(getString(R.string.Notifier_SettingPrice));
            }
            else if(notifyAction.equalsIgnoreCase("INDEX"))
            {
                viewHolder.txtView_NotifyType.setText(getString(R.string.Notifier_SettingIndex));
            }

            String notify_channel = "";
            // Channel labels for the row: 1 is Email, 2 is SMS, 4 is Screen, and 5 and 7 both show
            // "Screen, Email". Any other value shows an empty label.
            switch ((int) dataItem.notifyType) {
                case 1:
                    notify_channel = getString(R.string.mts_account_email);
                    break;
                case 2:
                    notify_channel = getString(R.string.Notify_SMS);
                    break;
                case 4:
                    notify_channel = getString(R.string.Notify_Screen);
                    break;
                case 5:
                    notify_channel = getString(R.string.Notify_Screen) + ", " + getString(R.string.mts_account_email);
                    break;
                case 7:
                    notify_channel = getString(R.string.Notify_Screen) + ", " + getString(R.string.mts_account_email);
                    break;
            }
            viewHolder.txtView_NotifyChannel.setText(notify_channel);
        }
    }

    /**
     * Turns the type picker text back into a NotificationMenuFragment action constant by its
     * position in types. Text not found in types gives 0.
     */
    private int getValueNotifyType()
    {
        int result=0;
        int index = types.indexOf(txtView_NotifyType.getText().toString());
        switch(index)
        {
            case 0:
                result = NotificationMenuFragment.NOTIFY_PRICE_ACTION;
                break;
            case 1:
                result = NotificationMenuFragment.NOTIFY_INDEX_ACTION;
                break;
        }
        return result;
    }

    /**
     * Turns the channel picker text into the number sent to the server: entry 0 gives 7, entry 1
     * gives 4 and entry 2 gives 1. Text not found in channels gives 0.
     */
    private int getValueNotifyChannel()
    {
        int result=0;
        int index = channels.indexOf(txtView_NotifyChannel.getText().toString());
        switch(index)
        {
            case 0:
                result = 7;
                break;
            case 1:
                result = 4;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Inverse of getValueNotifyChannel, used for the picker. Unlike the row labels, 5 and 7 both
     * map to the first picker entry here. Value 2 gives a label that channels lacks, so its
     * indexOf returns -1.
     */
    private String getChannelFromValue(int type)
    {
        String notify_channel = "";
        switch (type) {
            case 1:
                notify_channel = getString(R.string.mts_account_email);
                break;
            case 2:
                notify_channel = getString(R.string.Notify_SMS);
                break;
            case 4:
                notify_channel = getString(R.string.Notify_Screen);
                break;
            case 5:
                notify_channel = getString(R.string.mts_status_all);
                break;
            case 7:
                notify_channel = getString(R.string.mts_status_all);
                break;
        }
        return notify_channel;
    }

    /**
     * The isLoading check here only decides whether to ask. DeleteSettingHistory checks the flag
     * again when the user confirms, because a request may have started while the dialog was open.
     */
    private void DeleteNotifySettingItem(final FO_AM_NS_GetNotifySetting_DTO item)
    {
        if(!isLoading)
        {
            showDialogDeleteItem(new MTSDialog.Listener() {
                @Override
                public void onClicked(int button) {
                    // Only the positive button starts the delete. Any other just closes the dialog.
                    if(button==MTSDialog.BUTTOB_POSITIVE)
                    {
                        DeleteSettingHistory(item);
                    }
                }
            });
        }
    }

    private void  showDialogDeleteItem(MTSDialog.Listener listener)
    {
        // The listener is attached after the dialog is shown. The two buttons read Cancel and
        // Accept, and the listener starts the delete only for the positive one.
        MTSDialog dialog=new MTSDialog(getActivity(),R.layout.dialog);
        dialog.showDialog2Button(getString(R.string.mts_confirm),getString(R.string.Notifier_DeleteAskConfirm),getString(R.string.mts_cancel),getString(R.string.mts_accept));
        dialog.setListener(listener);
    }

    /**
     * Enters edit mode: Accept now reads Edit and Refresh reads Cancel, and the pickers show the
     * item's type and channel. The position argument is not read. The item is located again by
     * indexOf in listNotifySetting.
     */
    private void StartEdit(FO_AM_NS_GetNotifySetting_DTO dataItem,int position)
    {
        if(!isLoading)
        {
            isEditing=true;
            indexEditing=listNotifySetting.indexOf(dataItem);
            btnAccept.setText(getString(R.string.mts_edit));
            btnRefresh.setText(getString(R.string.mts_cancel));
            String type_string="";
            // The type comes from the numeric getNotifyAction field, not the notifyAction string
            // the row shows. A value matching neither constant leaves type_string empty, which
            // clears the picker and leaves both arrows enabled.
            if(dataItem.getNotifyAction==NotificationMenuFragment.NOTIFY_PRICE_ACTION)
                type_string=getString(R.string.Notify_Price_Title);
            else  if(dataItem.getNotifyAction==NotificationMenuFragment.NOTIFY_INDEX_ACTION)
                type_string=getString(R.string.Notify_Index_Title_short);
            try
            {
                int type_index=types.indexOf(type_string);
                txtView_NotifyType.setText(type_string);
                UpdateStateTypesButton(type_index);
            }
            catch(Exception e)
            {

            }
            // A channel value with no picker entry, such as 2, gives an index of -1, so both
            // channel arrows stay enabled.
            String channel_string=getChannelFromValue((int)dataItem.notifyType);
            int channel_index=channels.indexOf(channel_string);
            txtView_NotifyChannel.setText(channel_string);
            UpdateStateChannelsButton(channel_index);
        }
    }
    /**
     * Leaves edit mode and restores the button labels. It does not touch the pickers, which keep
     * the values of the setting that was being edited.
     */
    private void EndEdit()
    {
        isEditing=false;
        indexEditing=-1;
        btnAccept.setText(getString(R.string.mts_accept));
        btnRefresh.setText(getString(R.string.mts_reset));
    }

    /**
     * One list row's views and its setting. position is read by the row listeners, and selectioned
     * is never read in this class.
     */
    private class NotifySettingViewHolder
    {
        public LinearLayout rootLayout;
        public FO_AM_NS_GetNotifySetting_DTO dataItem;
        public int position;
        public boolean selectioned;
        public TextView txtView_AccountNumber;
        public TextView txtView_NotifyType;
        public TextView txtView_NotifyChannel;
        public Button btnEdit;
        public Button btnDelete;
    }
    /**
     * Loads all settings for the current account. The request fields are sent as written here.
     * Success stores the result and posts UPDATE_UI, an error code posts a toast, and a failure
     * only hides the indicator.
     */
    private void GetSettingHistory()
    {
        if(!isLoading)
        {
            isLoading=true;
            // The indicator is shown directly, since this runs on the calling thread. Hiding it
            // goes through mHandler, because the callback thread is not known.
            showLoadingIndicator();

            FO_AM_NS_GetNotifySetting_Request param=new FO_AM_NS_GetNotifySetting_Request();
            param.accountNo=getCurrentAccountViewed();
            param.notifyAction=-1;
            param.pageNumber=0;
            param.pageSize=0;
            AccountAPIClient.getInstance().FO_AM_NS_GetNotifySetting(param,new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading=false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    if (response.hasError()) {
                        String stringError= MTSHelper.getErrorStringByCode(response.retCode);
                        Message msg=new Message();
                        msg.what=SHOW_TOAST_MESSAGE;
                        msg.obj=stringError;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        // The list is replaced on the callback thread, and the rows are rebuilt
                        // from it only when UPDATE_UI is handled.
                        listNotifySetting=((FO_AM_NS_GetNotifySetting_Response)response).result;
                        mHandler.sendEmptyMessage(UPDATE_UI);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    // A transport failure only hides the indicator. No message is shown and the
                    // current rows stay.
                    isLoading=false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }
            });
        }
    }
    /**
     * Deletes the setting by its id for the current account. On success it posts
     * REQUEST_NOTIFY_HISTORY, which runs only after isLoading has been cleared, so the reload
     * passes its own guard.
     */
    private void DeleteSettingHistory(FO_AM_NS_GetNotifySetting_DTO item) {
        if (!isLoading) {
            isLoading = true;
            showLoadingIndicator();

            FO_AM_NS_DeleteNotifySettingRequest param = new FO_AM_NS_DeleteNotifySettingRequest();
            param.accountNo=getCurrentAccountViewed();
            param.id=item.id;
            AccountAPIClient.getInstance().FO_AM_NS_DeleteNotifySetting(param, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    if (response.hasError()) {
                        String stringError = MTSHelper.getErrorStringByCode(response.retCode);
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = stringError;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(REQUEST_NOTIFY_HISTORY);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }
            });
        }
    }

    /**
     * Creates a setting from the picker values for the current account. Success reloads the list,
     * an error shows a toast, and a failure only hides the indicator.
     */
    private void AddNewSettingHistory() {
        if (!isLoading) {
            isLoading = true;
            showLoadingIndicator();

            FO_AM_NS_NewNotifySetting_Request param = new FO_AM_NS_NewNotifySetting_Request();
            param.accountNo = getCurrentAccountViewed();
            param.notifyAction = getValueNotifyType();
            param.notifyType = getValueNotifyChannel();
            param.ccToOwner = 0;
            AccountAPIClient.getInstance().FO_AM_NS_NewNotifySetting(param, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    if (response.hasError()) {
                        String stringError = MTSHelper.getErrorStringByCode(response.retCode);
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = stringError;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(REQUEST_NOTIFY_HISTORY);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }
            });
        }
    }

    /**
     * Sends the edited type and channel for the setting being edited, then reloads on success. The
     * caller has already left edit mode by the time the response arrives.
     */
    private void UpdateNotifySetting(FO_AM_NS_GetNotifySetting_DTO item) {
        if (!isLoading) {
            isLoading = true;
            showLoadingIndicator();

            FO_AM_NS_UpdateNotifySetting_Request param = new FO_AM_NS_UpdateNotifySetting_Request();
            param.accountNo = getCurrentAccountViewed();
            // The id identifies the setting on the server. Type comes from the current picker text;
            // the channel keeps the item's value unless the picker shows another label.
            param.id = item.id;
            param.notifyAction = getValueNotifyType();
            // Example: a setting stored as 5 shows the first picker entry, the same label that 7
            // gets. If the picker was left on that entry, 5 is sent unchanged instead of the 7
            // that getValueNotifyChannel would return for it.
            param.notifyType = txtView_NotifyChannel.getText().toString().equals(getChannelFromValue((int) item.notifyType)) ? (int) item.notifyType : getValueNotifyChannel();
            param.ccToOwner = 0;
            AccountAPIClient.getInstance().FO_AM_NS_UpdateNotifySetting(param, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    if (response.hasError()) {
                        String stringError = MTSHelper.getErrorStringByCode(response.retCode);
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = stringError;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(REQUEST_NOTIFY_HISTORY);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }
            });
        }
    }
}
