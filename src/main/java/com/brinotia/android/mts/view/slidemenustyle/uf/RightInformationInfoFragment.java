/*
 * Lists the account's rights entries and lets the user open a register or detail screen for the
 * selected one. On each resume the action panel is hidden and page 0 of size 20 is requested for
 * the viewed account. On success the result is stored in the shared TradingManager, and a Handler
 * message makes initAdapter read it back into the list. Item clicks, long clicks and the adapter's
 * notifyPosition callback all write one selected index, and the register and detail actions both
 * pass the entry at that index as a serialized extra.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

/**
 * Implements the adapter's row callback, so the adapter can report a chosen position through
 * notifyPosition.
 */
public class RightInformationInfoFragment extends MTSFragment implements RightInformationInfoAdapter.onClickRightInfoListener {
    private RightInformationInfoAdapter adapter;
    
    private Button mBtnOpenAction, mBtnRegisterAction, mBtnViewDetailAction, mBtnCloseAction;
    private ListView mlistView;
    private RelativeLayout relativeAction;
    /**
     * Index into dataDto of the selected entry. It starts at 0, and initAdapter resets it to 0
     * when a reload leaves it past the end of the list.
     */
    private int index_RIGHT_INFO;
    private static final int LOAD_DATA = 1;
    private Animation pickerMoveUpAnimation;
    private Animation pickerMoveDownAnimation;
    private View view;
    ArrayList<FO_UF_RIR_GetRightInfoDTO> dataDto;

    @Override
    public int getUniqueId() {
        return 204;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fo_uf_rir_right_information_info_layout, container, false);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs each time the fragment resumes, including on return from the register or
        // detail screen, so the panel starts closed and the list is fetched again.
        if (relativeAction != null) {
            relativeAction.setVisibility(View.GONE);
        }
        loadRightInfo();
    }

    private void initViews() {
        // Both animations are loaded once and reused for every opening and closing of the action
        // panel.
        pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
        pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
        mBtnOpenAction = (Button) view.findViewById(R.id.fo_uf_rir_info_btnOpenAction);
        mBtnRegisterAction = (Button) view.findViewById(R.id.fo_uf_rir_info_action_Register);
        mBtnViewDetailAction = (Button) view.findViewById(R.id.fo_uf_rir_info_action_ViewDetail);
        mBtnCloseAction = (Button) view.findViewById(R.id.fo_uf_rir_info_action_Close);
        mlistView = (ListView) view.findViewById(R.id.fo_uf_rir_info_listview);
        mlistView.setDividerHeight(0);
        relativeAction = (RelativeLayout) view.findViewById(R.id.fo_uf_rir_info_action);

        initListener();
    }

    private void initListener() {
        
        mBtnOpenAction.setOnClickListener(this);
        mBtnRegisterAction.setOnClickListener(this);
        mBtnViewDetailAction.setOnClickListener(this);
        mBtnCloseAction.setOnClickListener(this);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap only records the position and does not open the action panel.
                index_RIGHT_INFO = position;
            }
        });

        mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press records the position and toggles the panel, and returning false
                // leaves the long press unconsumed.
                index_RIGHT_INFO = position;
                rightInfoAction();
                return false;
            }
        });
    }

    /**
     * Toggles the action panel: a hidden panel becomes visible and slides up, and a visible one
     * slides down and becomes GONE.
     */
    private void rightInfoAction() {
        if (relativeAction.getVisibility() == View.GONE) {
            relativeAction.setVisibility(View.VISIBLE);
            relativeAction.startAnimation(pickerMoveUpAnimation);
        } else {
            relativeAction.startAnimation(pickerMoveDownAnimation);
            relativeAction.setVisibility(View.GONE);
        }
    }

    /**
     * Khởi tạo và add data vào adapter
     */
    private void initAdapter() {
        Log.e("check", "initAdapter");
        // Reads back the list that loadRightInfo stored in TradingManager. The first call creates
        // the adapter, and later calls hand the new list to the existing adapter and set it on the
        // list again.
        dataDto = TradingManager.getInstance().getRightInfo();
        if (adapter == null) {
            adapter = new RightInformationInfoAdapter(MTSHelper.context, dataDto, this);
            mlistView.setAdapter(adapter);
        } else {
            adapter.loadData(dataDto);
            adapter.notifyDataSetChanged();
            mlistView.setAdapter(adapter);
        }

        // A selection beyond the reloaded list falls back to the first row.
        if (index_RIGHT_INFO >= dataDto.size()) {
            index_RIGHT_INFO = 0;
        }

        // Register is disabled for an empty list and enabled again once rows are loaded.
        mBtnRegisterAction.setEnabled(dataDto.size() != 0);
    }

    /**
     * This Handler is bound to the looper of the thread that creates the fragment, so initAdapter
     * runs there whichever thread delivers the API callback. The message contents are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initAdapter();
        }
    };

    /**
     * load danh sach thong tin quyen
     */
    private void loadRightInfo() {
        FO_UF_RIR_GetRightInfoRequest req = new FO_UF_RIR_GetRightInfoRequest();
        // The request asks for page 0 with a page size of 20 for the account currently viewed.
        req.accountNo = getCurrentAccountViewed();
        req.pageIndex = 0;
        req.pageSize = 20;
        TradingAPIClient.getInstance().FO_UF_RIR_GetRightInfo(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TradingManager.getInstance().setRightInfo(((FO_UF_RIR_GetRightInfoResponse)response).result);
                mHandler.sendEmptyMessage(LOAD_DATA);
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    protected void onClickInternal(View v) {
        int id = v.getId();
        // Each id is checked by its own if, and a click matches at most one of them.
        if (id == R.id.fo_uf_rir_info_btnOpenAction) {
            rightInfoAction();
        }
        if (id == R.id.fo_uf_rir_info_action_Close) {
            // Close acts only while the panel is visible, so a repeated close does not replay the
            // slide-down animation.
            if (relativeAction.getVisibility() == View.VISIBLE) {
                relativeAction.startAnimation(pickerMoveDownAnimation);
                relativeAction.setVisibility(View.GONE);
            }
        }
        // Register needs dataDto to be loaded. The entry at index_RIGHT_INFO goes under
        // "RightInfoDTOSelected", the key that both target activities read.
        if (id == R.id.fo_uf_rir_info_action_Register && dataDto != null) {
            Intent rightInfoRegisterView = MTSHelper.createIntent(RightInformationInfoRegisterActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("RightInfoDTOSelected", dataDto.get(index_RIGHT_INFO));
            rightInfoRegisterView.putExtras(extras);
            MTSHelper.startActivity("RightInformationInfoRegisterActivity", rightInfoRegisterView);
        }
        // Detail also needs a non-empty list before it reads the entry at the selected index.
        if (id == R.id.fo_uf_rir_info_action_ViewDetail && dataDto!=null &&
                dataDto.size()!=0) {
            Intent rightInfoDetailView = MTSHelper.createIntent(RightInformationInfoDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("RightInfoDTOSelected", dataDto.get(index_RIGHT_INFO));
            rightInfoDetailView.putExtras(extras);
            MTSHelper.startActivity("NewsDetailActivity", rightInfoDetailView);
        }
    }

    @Override
    public void notifyPosition(int pos) {
        // The position reported by the adapter overwrites the same index that taps set, so
        // whichever source fires last decides the selected entry.
        index_RIGHT_INFO = pos;
    }
}
