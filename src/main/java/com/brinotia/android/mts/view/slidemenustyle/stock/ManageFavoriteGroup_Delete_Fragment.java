/*
 * Screen for deleting favorite groups from either the device list or the server list, as chosen by
 * newInstance's argument. The list adapter calls back into onDeleteFavoriteGroup. Local groups are
 * removed at once, while server groups are removed only after a yes in a confirmation dialog.
 * Server loads and deletes run through MarketAPICLient, and their callbacks post message codes to
 * mHandler, which refreshes the adapter, reloads the list or hides the loading indicator. A
 * successful server delete triggers a fresh server load.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteRequest;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FVActionRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class ManageFavoriteGroup_Delete_Fragment extends MTSFragment implements ManageFavoriteGroup_Delete_ListAdapter.ManageFavoriteGroup_Delete_Listener {

    private View view;
    private ListView listFavorite;
    private Button btnFavoriteCancel;
    public ManageFavoriteGroup_Delete_ListAdapter adapter;
    private boolean isFromLocal;
    private static final String ARG_IS_FROM_LOCAL = "IsFromLocal";
    private static final int LOAD_DATA_FROM_SERVER_COMPLETE = 2;
    private static final int LOAD_DATA = 3;
    private static final int HIDE_LOADING = 4;
    /**
     * Filtered result of the last server load; it is also handed to the manager, and the adapter
     * is refilled from the manager.
     */
    private ArrayList<TF_MI_WatchListFavoriteDto> dataDto;
    /**
     * Built during construction, so it runs on the thread that created the fragment; API callbacks
     * send codes here rather than touching the adapter or the indicator directly. Returning false
     * lets the Handler's own handleMessage run too, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_DATA_FROM_SERVER_COMPLETE:
                    adapter.setData(MarketDataManager.getInstance().getTF_MI_WatchListFavorite());
                    adapter.notifyDataSetChanged();
                    break;
                case LOAD_DATA:
                    loadDataFavorite();
                    break;
                case HIDE_LOADING:
                    hideLoadingIndicator();
                    break;
            }
            return false;
        }
    });

    public static ManageFavoriteGroup_Delete_Fragment newInstance(boolean _isFromLocal){
        ManageFavoriteGroup_Delete_Fragment fragment = new ManageFavoriteGroup_Delete_Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_LOCAL, _isFromLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            isFromLocal = getArguments().getBoolean(ARG_IS_FROM_LOCAL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tf_mi_deleted_group_favorite_view_controller, container, false);
        initView();
        return view;
    }

    /**
     * The adapter gets this fragment as its listener, so delete taps on rows arrive in
     * onDeleteFavoriteGroup.
     */
    private void initView(){
        listFavorite = (ListView) view.findViewById(R.id.tf_mi_list_favorite);
        adapter = new ManageFavoriteGroup_Delete_ListAdapter(this);
        listFavorite.setAdapter(adapter);
        listFavorite.setDividerHeight(0);
        btnFavoriteCancel = (Button) view.findViewById(R.id.btn_favorite_cancel);
        loadDataFavorite();
        listener();
    }

    private void loadDataFavorite(){
        if(isFromLocal){
            adapter.setData(MarketDataManager.getInstance().loadFavGroupListFromLocal());
            adapter.notifyDataSetChanged();
        } else {
            loadFavGroupFromServer();
        }

    }

    /**
     * Shows the indicator and asks for the favorites of the target customer, falling back to the
     * logged-in user when no target is set; both reply paths send HIDE_LOADING, whether or not
     * there is an error.
     */
    private void loadFavGroupFromServer(){
        showLoadingIndicator();
        TF_MI_WatchListFavoriteRequest req = new TF_MI_WatchListFavoriteRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        String targetCustomerId = AccountManager.getInstance().getTargetCustomerId();
        if(targetCustomerId == null){
            targetCustomerId = AccountManager.getInstance().getLoggedUserName();
        }
        req.targetCustomerId = targetCustomerId;

        MarketAPICLient.getInstance().TF_MI_WatchListFavorite(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if(response.hasError()){
                    MTSHelper.showMessage("Load favorite group for delete response has Error");
                } else {
                    dataDto = new ArrayList<TF_MI_WatchListFavoriteDto>();
                    ArrayList<TF_MI_WatchListFavoriteDto> rsDTO = ((TF_MI_WatchListFavoriteResponse)response).result;
                    // Only entries with type 0 are kept; for example, a result with types 0, 1, 0
                    // leaves two groups. The filtered list replaces the manager's, and the adapter
                    // is refilled from the manager on the handler's thread.
                    for(int i = 0; i < rsDTO.size(); i++){
                        TF_MI_WatchListFavoriteDto dto = rsDTO.get(i);
                        if(dto.type == 0){
                            dataDto.add(dto);
                        }
                    }
                    MarketDataManager.getInstance().setFavoriteWatchList(dataDto);
                    mHandler.sendEmptyMessage(LOAD_DATA_FROM_SERVER_COMPLETE);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                MTSHelper.showMessage("Load favorite group for delete on Error");
            }
        });
    }

    private void listener(){
        btnFavoriteCancel.setOnClickListener(this);
    }

    @Override
    public int getUniqueId() {
        return 237;
    }

    @Override
    protected void onClickInternal(View v) {
        if (v.getId() == R.id.btn_favorite_cancel) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDeleteFavoriteGroup(final String favName, final String favValue, final int favType, final long codeName) {
        // Local deletion removes the group by name with no confirmation, then reloads the local
        // list.
        if(isFromLocal){
            MarketDataManager.getInstance().deleteFavGroupFromLocal(favName);
            mHandler.sendEmptyMessage(LOAD_DATA);
        } else {
            // The message template's {0} placeholder is replaced with the group name. The delete
            // goes ahead only on the positive button; any other button does nothing here.
            String msg = MTSHelper.getString(R.string.confirmDelFV);
            msg = msg.replace("{0}", favName);
            showDialog(getString(R.string.mts_notice), msg,
                    getString(R.string.mts_no),
                    getString(R.string.mts_yes),
                    new MTSDialog.Listener() {
                        @Override
                        public void onClicked(int button) {
                            if(button == MTSDialog.BUTTOB_POSITIVE)  //yes
                                deleteFavorite(favName, favValue, favType, codeName);
                        }
                    });
        }
    }

    private void deleteFavorite(String favName, String favValue, int favType, long codeName){
        // The indicator shown here stays up on success, because LOAD_DATA starts a server reload
        // that shows it again and hides it when that reply arrives; only the error paths hide it
        // directly.
        showLoadingIndicator();
        TF_SQ_FVActionRequest req = new TF_SQ_FVActionRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        // 3 = delete action
        req.Action = 3;
        // Name, value, type and code come from the row as passed to onDeleteFavoriteGroup; the
        // code is sent as favoriteId.
        req.Name = favName;
        req.Value = favValue;
        req.Type = favType;
        req.favoriteId = codeName;
        MarketAPICLient.getInstance().FO_TF_MI_Favourite_Actions(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if(response.hasError()){
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    MTSHelper.showMessage("Delete favorite group response has error");
                } else {
                    mHandler.sendEmptyMessage(LOAD_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                MTSHelper.showMessage("Delete favorite group on Error");
            }
        });
    }
}
