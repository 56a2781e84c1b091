/*
 * Screen for creating a favorite group and listing the existing ones, backed either by a list
 * saved on the device or by the server's favorite watch list, depending on the argument given to
 * newInstance. Setup builds the list and its adapter, wires the name field, then loads data. The
 * local list is shown at once, while the server list is requested and shown when updateData
 * receives LOAD_DATA. Adding checks the trimmed name against existing groups without regard to
 * case, then either rewrites the stored local list or sends a request to the server, and
 * ADD_SUCCESS clears the field and reloads. Tapping a row opens ManageFavorite_Delete_Fragment for
 * that group.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class ManageFavoriteGroup_Add_Fragment extends MTSFragment {

    private View view;
    private ListView listFavorite;
    private ImageView imgFavoriteAdd, imgSearchDelete;
    private Button btnFavoriteCancel;
    private EditText txtFavoriteName;
    private ManageFavoriteGroup_Add_ListAdapter adapter;
    /**
     * Read once in onCreate from the arguments; each load, add and row tap branches on it to pick
     * the device list or the server list.
     */
    private boolean isFromLocal;
    private static final String ARG_IS_FROM_LOCAL = "IsFromLocal";
    /**
     * Length of the name field after the latest edit; in this class it only decides whether the
     * clear icon is shown.
     */
    private int textlength = 0;
    private LinearLayout layoutMain;
    /**
     * Callback keys: updateData switches on these to tell a finished list load from a finished
     * add.
     */
    private static final int LOAD_DATA = 0;
    private static final int ADD_SUCCESS = 1;

    public static ManageFavoriteGroup_Add_Fragment newInstance(boolean _isFromLocal){
        ManageFavoriteGroup_Add_Fragment fragment = new ManageFavoriteGroup_Add_Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_LOCAL, _isFromLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isFromLocal stays false, so the screen uses the server list.
        if(getArguments() != null){
            isFromLocal = getArguments().getBoolean(ARG_IS_FROM_LOCAL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tf_mi_add_group_favorite_view_controller, container, false);
        initView();
        return view;
    }

    private void initView(){
        layoutMain = (LinearLayout) view.findViewById(R.id.layout_add_group_favorite);
        listFavorite = (ListView) view.findViewById(R.id.tf_mi_list_favorite);
        adapter = new ManageFavoriteGroup_Add_ListAdapter();
        listFavorite.setAdapter(adapter);
        listFavorite.setDividerHeight(0);
        listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                hideSoftKeyboard(layoutMain);
                // The list is fetched again here rather than read from the adapter, so the
                // position is checked against its size before use; a list that changed since the
                // last refresh could otherwise make get throw.
                ArrayList<TF_MI_WatchListFavoriteDto> dataDto = isFromLocal
                                                                    ? MarketDataManager.getInstance().loadFavGroupListFromLocal()
                                                                    : MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
                if(dataDto != null && dataDto.size() > position && position >= 0){
                    String favName = dataDto.get(position).getName();
                    long favCodeName = dataDto.get(position).getCodeName();
                    // Opens the next screen for the tapped group, passing its name, its code and
                    // the source flag, with the back button enabled on it before switching.
                    ManageFavorite_Delete_Fragment fragment = ManageFavorite_Delete_Fragment.newInstance(favName, favCodeName, isFromLocal);
                    fragment.setUsingBackButton(true);
                    MTSMainActivity.switchContent(fragment, true);
                }
            }
        });
        btnFavoriteCancel = (Button) view.findViewById(R.id.btn_favorite_cancel);
        imgFavoriteAdd = (ImageView) view.findViewById(R.id.btn_favorite_add);
        txtFavoriteName = (EditText) view.findViewById(R.id.edt_new_text);
        txtFavoriteName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; other actions return false so the field's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(layoutMain);
                    handled = true;
                }
                return handled;
            }
        });

        // 200 ms after setup, a down and then an up touch at (0,0) are dispatched to the name
        // field so it reacts as if the user had tapped it, taking focus without a real touch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Simulate a press on the edittext
                txtFavoriteName.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                txtFavoriteName.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);

        imgSearchDelete = (ImageView) view.findViewById(R.id.tf_mi_delete_name_search);
        txtFavoriteName.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole length rather than count, so the clear icon shows for
                // any non-empty text and hides again when the clear icon or ADD_SUCCESS sets the
                // text to empty.
                textlength = txtFavoriteName.getText().length();
                if (textlength > 0) {
                    imgSearchDelete.setVisibility(View.VISIBLE);

                } else {
                    imgSearchDelete.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Loading runs after the adapter is attached, so the local case can fill it at once; click
        // handlers are wired last.
        loadDataFavorite();
        listener();
    }

    /**
     * Local data is read and shown synchronously; the server path only starts a request tagged
     * LOAD_DATA, and updateData fills the list under that key.
     */
    private void loadDataFavorite(){
        if(isFromLocal){
            adapter.setData(MarketDataManager.getInstance().loadFavGroupListFromLocal());
            adapter.notifyDataSetChanged();
        } else {
            MarketDataManager.getInstance().TF_MI_WatchListFavorite(callBackRequest.key(LOAD_DATA));
        }
    }

    private void listener(){
        // All three views route to this fragment, which tells them apart by view id in
        // onClickInternal.
        btnFavoriteCancel.setOnClickListener(this);
        imgFavoriteAdd.setOnClickListener(this);
        imgSearchDelete.setOnClickListener(this);
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.btn_favorite_cancel) {
            hideSoftKeyboard(layoutMain);
            // Cancel hides the keyboard first, then goes back as the system back key would.
            getActivity().onBackPressed();
        } else if (id == R.id.btn_favorite_add) {
            addFavorite();
        } else if (id == R.id.tf_mi_delete_name_search) {
            txtFavoriteName.setText("");
        }
    }

    /**
     * LOAD_DATA always reads the server list from the manager, while ADD_SUCCESS reloads through
     * loadDataFavorite so the source follows isFromLocal.
     */
    @Override
    protected void updateData(int key) {
        switch (key){
            case LOAD_DATA:
                adapter.setData(MarketDataManager.getInstance().getTF_MI_WatchListFavorite());
                adapter.notifyDataSetChanged();
                break;
            case ADD_SUCCESS:
                txtFavoriteName.setText("");
                loadDataFavorite();
                break;
        }
    }

    /**
     * Returns true when the name is free and false when it is taken, showing a message in that
     * case. Both names are trimmed and lower-cased before comparing, so " Tech " matches an
     * existing "tech".
     */
    private boolean checkExistFavGroup(String favGroupName, ArrayList<TF_MI_WatchListFavoriteDto> _favGroupList){
        for(int i = 0; i < _favGroupList.size(); i++){
            TF_MI_WatchListFavoriteDto dto = _favGroupList.get(i);
            if(dto.getName().trim().toLowerCase().equals(favGroupName.trim().toLowerCase())){
                MTSHelper.showMessage(getString(R.string.ECI264));
                return false;
            }
        }
        return true;
    }

    private void addFavorite(){
        // The raw text is kept: the check trims it, but the new group is saved with any
        // surrounding spaces.
        String fvNameString = txtFavoriteName.getText().toString();
        if(fvNameString.trim().equals("")){
            MTSHelper.showMessage(getString(R.string.ECI328));
        } else {
            // Local path: the whole list is written back under "fav_group_list" after the old
            // entry is removed. For example, groups A and B plus the new name C are stored as the
            // three-item list A, B, C. ADD_SUCCESS then runs directly, since nothing here waits on
            // a request.
            if(isFromLocal){
                ArrayList<TF_MI_WatchListFavoriteDto> fav_group_list_local = MarketDataManager.getInstance().loadFavGroupListFromLocal();
                if(checkExistFavGroup(fvNameString, fav_group_list_local)){
                    MTSHelper.tinydb.remove("fav_group_list");
                    TF_MI_WatchListFavoriteDto newGroup = new TF_MI_WatchListFavoriteDto();
                    newGroup.name = fvNameString;
                    fav_group_list_local.add(newGroup);
                    ArrayList<Object> arrObjNew = new ArrayList<>(fav_group_list_local);
                    MTSHelper.tinydb.putListObject("fav_group_list", arrObjNew);
                    updateData(ADD_SUCCESS);
                }
            } else {
                // Server path: when the server list has not been loaded yet, the add is skipped
                // without a message; otherwise the request carries key ADD_SUCCESS, and updateData
                // clears the field and reloads when that key arrives.
                ArrayList<TF_MI_WatchListFavoriteDto> dataDto = MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
                if(dataDto != null){
                    if(checkExistFavGroup(fvNameString, dataDto)){
                        MarketDataManager.getInstance().FO_TF_MI_Favourite_Actions(fvNameString, "", 1, 0, 0L, callBackRequest.key(ADD_SUCCESS));
                    }
                }
            }
        }
    }

    @Override
    public int getUniqueId() {
        return 236;
    }
}
