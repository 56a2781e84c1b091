/*
 * Shows a screen whose pull-to-refresh list gets a header row and whose back button returns
 * through the host activity. The view is inflated and wired in onCreateView, then loadAraising
 * runs once the activity exists and again on each pull-down. Setup has to run in order: initView
 * creates the dialog and finds the list and button, and initListener then attaches listeners to
 * them.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

public class TF_COO_Araising extends MTSFragment {
    private View view;
    private Button mBtnBack;

    private ListView mListView;
    private ProgressDialog mPrgDialog;
    private PullToRefreshListView mPullToListAll;

    private final int LOAD_DATA = 0;
    private final int RELOAD_DATA = 1;

    @Override
    public int getUniqueId() {
        return 181;
    }

    @Override
    protected void onClickInternal(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mPrgDialog already exists when loadAraising shows it.
        loadAraising();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tf_coo_araising, null);
        // Must come before initListener, which dereferences mPullToListAll and mBtnBack set here.
        this.initView();
        this.initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        // The dialog is built from MTSHelper.context rather than from getActivity().
        mPrgDialog = new ProgressDialog(MTSHelper.context);

        mPullToListAll = (PullToRefreshListView) view.findViewById(R.id.ls_tf_coo_araising);
        // The pull-to-refresh widget wraps a plain ListView; headers and divider settings go on
        // that inner list.
        mListView = mPullToListAll.getRefreshableView();
        mListView.setDividerHeight(0);
        ViewGroup mSearchViewHeader = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.tf_coo_araising_listviewheader, null);
        mSearchViewHeader.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // The header takes list position 0, so any item positions reported by the ListView are one
        // past the data index.
        mListView.addHeaderView(mSearchViewHeader);

        mBtnBack = (Button) view.findViewById(R.id.btnBack_tf_coo_arising);
    }

    private void initListener() {
        mPullToListAll.setOnRefreshListener(onRefresh);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates to the activity so back-stack handling stays in one place.
                getActivity().onBackPressed();
            }
        });
    }

    private void loadAraising() {
        Utils.showWaitingDialog(mPrgDialog);
    }

    /**
     * OnRefreshListener2 gives separate pull-down and pull-up callbacks; only pull-down reloads.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadAraising();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

}
