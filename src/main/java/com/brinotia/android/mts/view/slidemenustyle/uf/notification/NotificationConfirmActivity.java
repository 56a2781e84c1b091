/*
 * Screen that lists the notification settings held by NewsDataManager, each row with a confirm
 * button supplied by NotificationConfirmAdapter. initView registers the activity as a settings
 * listener and calls notifyData(1), and the listener callback notifySettingsData makes the same
 * call. updateData reads the manager's current settings and ignores its key.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.NotifySettingsListener;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierDTO;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class NotificationConfirmActivity extends MTSActivity implements NotifySettingsListener
{
    NotificationConfirmAdapter adapter;
    private ListView lvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mts_slidemenu_notification_confirm_fragment);
        initView();
    }
    @Override
    protected void updateData(int key)
    {
        ArrayList<FO_UF_AS_GetNotifierDTO> notifySettings = NewsDataManager.getInstance().getNotifySettings();

        // The first update creates the adapter, removes the list dividers and attaches the
        // adapter. Later updates only swap the data, so the list keeps the same adapter object.
        if (adapter == null) {

            adapter = new NotificationConfirmAdapter(notifySettings);
            lvNotification.setDividerHeight(0);
            lvNotification.setAdapter(adapter);
        } else {
            adapter.setData(notifySettings);
        }
    }
    @Override
    public void notifyData(int key)
    {
        super.notifyData(key);

    }

    private void initView()
    {
        lvNotification = (ListView) findViewById(R.id.notification_confirm_listNotification);
        findViewById(R.id.notification_confirm_btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is registered after lvNotification is looked up, so a settings callback
        // that arrives later finds the list view set.
        NewsDataManager.getInstance().registerNotifierSettingsListener(this);
        notifyData(1);
    }

    @Override
    public void onClickInternal(View v)
    {

    }

    @Override
    public void notifySettingsData()
    {
        notifyData(1);
    }
}
