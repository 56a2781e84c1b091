/*
 * Starts a money transfer: the user picks one of their accounts in a spinner, while the holder's
 * name, ID card number, issue date and place of issue are filled in from customer info. Customer
 * info comes from AccountManager's cache, or is fetched and shown once the fetch calls back.
 * Pressing send, once the info is loaded, packs the chosen account and these details into a
 * MoneyTransferSessionData and opens the registered-bank and internal-account transfer screen with
 * it.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.AccountNoAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class MoneyTransferActivity extends MTSActivity  {

    public static final String EXTRA_KEY_TRANSFER = "transfer";
    private static final int MSG_TOAST = 3;
    private static final int HIDE_LOADING = 4;
    private String currentSelectedAccount;
    private ArrayList<String> lstAccount;
    private Spinner spinnerAccount;
    private TextView transferName;
    private TextView transferCardId;
    private TextView issuedDate;   // ngay cap
    private TextView IdCardAt ;   // noi cap
    private Button sendButton;
    private long cashBalance;
    private TF_AM_AI_CustomerInfoDTO customerInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uf_mt_money_transfer_view_controller_activity);

        spinnerAccount = (Spinner) findViewById(R.id.mts_combobox_spinner);
        transferName = (TextView) findViewById(R.id.tv_name_uf_mt_money_transfer);
        transferCardId = (TextView) findViewById(R.id.tv_cmnd_uf_mt_money_transfer);
        issuedDate = (TextView) findViewById(R.id.uf_mt_issued_date);
        IdCardAt = (TextView) findViewById(R.id.uf_mt_IDcardAt);
        
        sendButton = (Button) findViewById(R.id.btn_money_transfer_uf_mt);
        sendButton.setOnClickListener(this);
        
        // Broker accounts can see the details but cannot start a transfer.
        if(AccountManager.getInstance().getIsBrokerAccount()) {
            sendButton.setEnabled(false);
        }
        
        // With no account list the spinner stays empty and currentSelectedAccount stays null.
        lstAccount = AccountManager.getInstance().getAccountListAsString();
        if (lstAccount != null) {
            AccountNoAdapter adapter = new AccountNoAdapter(MTSHelper.context, lstAccount, R.color.white);
            spinnerAccount.setAdapter(adapter);
            spinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the chosen account number for the session built when send is pressed.
                    currentSelectedAccount = lstAccount.get(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        setTransferInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onClickInternal(View v) {
        // Does nothing until customerInfo is loaded, so the session always gets a receiver name.
        if (v.getId() == sendButton.getId() && customerInfo != null) {
            MoneyTransferSessionData session = new MoneyTransferSessionData();
            session.setTransferAccountNo(currentSelectedAccount);
            session.setTransferName(transferName.getText().toString());
            session.setTransferCardId(transferCardId.getText().toString());
            // The maximum allowed amount is taken from the cashBalance field.
            session.setMaxAllow(cashBalance);
            session.setReceiverName(customerInfo.getCustomerName());

            Intent newTransfer = MTSHelper.createIntent(MoneyTransferRegisteredBankAndInternalAccountActivity.class);
            // The session travels in the intent under the public EXTRA_KEY_TRANSFER key, so a
            // receiving screen can use the same constant to read it.
            newTransfer.putExtra(EXTRA_KEY_TRANSFER, session);
            MTSHelper.startActivity(newTransfer.toString(), newTransfer);
        }
    }

    //got customer info, loading it if not cached yet
    private void setTransferInfo() {
        customerInfo = AccountManager.getInstance().getCustomerInfo();
        if (customerInfo != null) {
            setCustomerInfo();
        } else {
            // Fetches for the account being viewed; the callback re-reads the cache and fills the
            // fields only if the info has arrived.
            AccountManager.getInstance().getCustomerInfo(getCurrentAccountViewed(), new MTSCallBack() {
                @Override
                public void notifyData(int key) {
                    customerInfo = AccountManager.getInstance().getCustomerInfo();
                    if(customerInfo != null) {
                        setCustomerInfo();
                    }
                }
            });
        }
    }
    
    private void setCustomerInfo() {
        
        // The issue date is reformatted by Utils.getStringFormatDateTime; the other three fields
        // are shown as stored.
        issuedDate.setText(Utils.getStringFormatDateTime(customerInfo.cardIssue,""));
        IdCardAt.setText(customerInfo.placeIssue);
        transferCardId.setText(customerInfo.cardID);
        transferName.setText(customerInfo.customerName);
    }
}
