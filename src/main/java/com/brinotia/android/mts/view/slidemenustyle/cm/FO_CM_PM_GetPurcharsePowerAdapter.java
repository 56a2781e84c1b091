/*
 * Shows an account's purchasing-power figures on three ViewPager pages, one per buy-ratio tier,
 * whose labels default to 50, 60 and 70 percent. Every figure comes from the first DTO in mData.
 * For each position, instantiateItem inflates that tier's layout and calls its initXX method,
 * which binds the TextViews into fields and shows or hides the optional rows by config flag. If
 * data is present, it then posts a message, and mHandler later fills those fields. The handler
 * therefore writes into the views most recently bound for that tier, so each init must run before
 * its message is handled.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_GetPurchasePowerDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_CM_PM_GetPurcharsePowerAdapter extends PagerAdapter {

	/**
	 * Message codes for mHandler, one per page; instantiateItem picks the code for each position
	 * explicitly.
	 */
	private static final int LOAD_DATA_POWER_50 = 0;
	private static final int LOAD_DATA_POWER_60 = 1;
	private static final int LOAD_DATA_POWER_70 = 2;
	private LayoutInflater mInflater;
	private Context mContext;

	private ArrayList<TF_CM_PM_GetPurchasePowerDTO> mData;

	/**
	 * Read once in the constructor. 0 hides the extra EE/PP rows on all three pages, and any other
	 * value shows them. The handler fills those rows only when the value is exactly 1, so a value
	 * such as 2 shows the rows with their layout's default text.
	 */
	private int enableEEIncApp;
    /**
     * One optional row and its value view per page (EE-inc-app on page 0, PP-app on page 1, EE-app
     * on page 2), shown or hidden by enableEEIncApp.
     */
    private View layoutEEIncApp;
    private TextView txtEEIncApp;
    private View layoutPPApp;
    private TextView txtPPApp;
    private View layoutEEApp;
    private TextView txtEEApp;

    /**
     * Rows toggled by the EnableGroupForMarginAbleList flag: non-PSV on page 0, gross assets on
     * page 1, gross equity on page 2.
     */
    private View layoutNonPSV;
    private TextView txtNonPSV;
    private View layoutGrossAssets;
    private TextView txtGrossAssets;
    private View layoutGrossEquity;
    private TextView txtGrossEquity;

	public FO_CM_PM_GetPurcharsePowerAdapter(Context context,
                                             ArrayList<TF_CM_PM_GetPurchasePowerDTO> data) {
		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fetched with 0 passed as the second argument; the value is kept for the adapter's
		// lifetime, so a later config change needs a new adapter.
		enableEEIncApp = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableEE_inc_app", 0);
        MTSHelper.logForDebug("enableEEIncApp = " + enableEEIncApp);
	}

	@Override
	public int getCount() {
		// Always three pages, even when mData is null or empty; those pages then keep whatever
		// text their layouts define.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its root view, because instantiateItem returns the inflated view
		// itself.
		return view == (View)object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
		// pages are destroyed and instantiated again, which rebinds the fields and refills them
		// from the current mData.
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Positions 0 and 1 are matched explicitly and every other position gets the 70 layout;
		// getCount keeps positions within 0..2.
		View view = null;
		if (position == 0) {
			view = mInflater.inflate(R.layout.tf_cm_pm_purchasing_power_view_controller_50, null, false);
			init50(view);
			// This check guards the mData.get(0) calls in the handler. The fill is posted rather
			// than done inline, so it runs on a later pass of the looper, after the view has been
			// added to the pager.
			if (mData != null && mData.size() > 0) {
				mHandler.sendEmptyMessage(LOAD_DATA_POWER_50);
			}
		} else if (position == 1) {
			view = mInflater.inflate(R.layout.tf_cm_pm_purchasing_power_view_controller_60, null, false);
			init60(view);
			if (mData != null && mData.size() > 0) {
				mHandler.sendEmptyMessage(LOAD_DATA_POWER_60);
			}
		} else {
			view = mInflater.inflate(R.layout.tf_cm_pm_purchasing_power_view_controller_70, null, false);
			init70(view);
			if (mData != null && mData.size() > 0) {
				mHandler.sendEmptyMessage(LOAD_DATA_POWER_70);
			}
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	/**
	 * Binds page 0's views into the shared fields, replacing any earlier page 0 views, and sets
	 * the optional rows' visibility before the handler fills them.
	 */
	private void init50(View view) {
		txtLabel50 = (TextView) view.findViewById(R.id.txt_label_power50);
		txtTitle50 = (TextView) view.findViewById(R.id.txt_title_power50);
		txtAssest = (TextView) view.findViewById(R.id.txt_power50_assests);
		txtLiabilities = (TextView) view.findViewById(R.id.txt_power50_liabilities);
		txtEquity = (TextView) view.findViewById(R.id.txt_power50_equity);
		txtCashBalance = (TextView) view.findViewById(R.id.txt_power50_cash_balance);
		txtLMV = (TextView) view.findViewById(R.id.txt_power50_lmv);
		txtCollateral = (TextView) view.findViewById(R.id.txt_power50_collateral);
		txtDebt = (TextView) view.findViewById(R.id.txt_power50_debt);
		txtART2 = (TextView) view.findViewById(R.id.txt_power50_art2);
		txtAPT2 = (TextView) view.findViewById(R.id.txt_power50_apt2);
		txtPortfolioBuyUnMatch = (TextView) view.findViewById(R.id.txt_power50_Portfolio_BuyUnMatch);

        // The EE-inc-app value view is looked up inside its row, so the row id must exist in this
        // layout or the nested lookup fails.
        layoutEEIncApp = view.findViewById(R.id.Portfolio_EE_inc_app);
        txtEEIncApp = (TextView) layoutEEIncApp.findViewById(R.id.txt_Portfolio_EE_inc_app);
        if(enableEEIncApp == 0){
            layoutEEIncApp.setVisibility(View.GONE);
        }
        else{
            layoutEEIncApp.setVisibility(View.VISIBLE);
        }

        layoutNonPSV = view.findViewById(R.id.layout_non_psv);
        txtNonPSV = (TextView) view.findViewById(R.id.txt_Portfolio_NonPSV);
        // The margin-able flag is read again on every call, with the BuildConfig value passed as
        // the fallback argument.
        if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
            layoutNonPSV.setVisibility(View.VISIBLE);
        } else{
            layoutNonPSV.setVisibility(View.GONE);
        }

	}

	/**
	 * Page 0 view fields; init50 writes them and the LOAD_DATA_POWER_50 case reads them.
	 */
	private TextView txtLabel50;
	private TextView txtTitle50;
	private TextView txtAssest;
	private TextView txtLiabilities;
	private TextView txtEquity;
	private TextView txtCashBalance;
	private TextView txtLMV;
	private TextView txtCollateral;
	private TextView txtDebt;
	private TextView txtART2;
	private TextView txtAPT2;

	private TextView txtPortfolioBuyUnMatch;

	/**
	 * Same pattern as init50, for page 1: margin requirement, excess equity, purchasing power and
	 * call figures, plus the PP-app and gross-assets rows.
	 */
	private void init60(View view) {
		txtLabel60 = (TextView) view.findViewById(R.id.txt_label_power60);
		txtTitle60 = (TextView) view.findViewById(R.id.txt_title_power60);
		txtMarginRequirement = (TextView) view.findViewById(R.id.txt_power60_margin_requirement);
		txtBuyMR = (TextView) view.findViewById(R.id.txt_power60_buy_mr);
		txtSellMR = (TextView) view.findViewById(R.id.txt_power60_sell_mr);
		txtExcess = (TextView) view.findViewById(R.id.txt_power60_excess_equity);
		txtPurchasing = (TextView) view.findViewById(R.id.txt_power60_purchasing);
		txtCallMargin = (TextView) view.findViewById(R.id.txt_power60_call_margin);
		txtShortageCAll = (TextView) view.findViewById(R.id.txt_power60_shortage_call);
		txtART1 = (TextView) view.findViewById(R.id.txt_power60_art1);
		txtAPT1 = (TextView) view.findViewById(R.id.txt_power60_apt1);
		txtPortfolioSellunmatch = (TextView) view.findViewById(R.id.txt_power60_Portfolio_Sellunmatch);

        layoutPPApp = view.findViewById(R.id.Portfolio_PP_app);
        txtPPApp = (TextView) layoutPPApp.findViewById(R.id.txt_Portfolio_PP_app);
        if(enableEEIncApp == 0){
            layoutPPApp.setVisibility(View.GONE);
        }
        else{
            layoutPPApp.setVisibility(View.VISIBLE);
        }

        layoutGrossAssets = view.findViewById(R.id.layout_gross_assets);
        txtGrossAssets = (TextView) view.findViewById(R.id.txt_GrossAssets);
        if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
            layoutGrossAssets.setVisibility(View.VISIBLE);
        } else{
            layoutGrossAssets.setVisibility(View.GONE);
        }

	}

	/**
	 * Page 1 view fields, bound by init60 and read in the LOAD_DATA_POWER_60 case.
	 */
	private TextView txtLabel60;
	private TextView txtTitle60;
	private TextView txtMarginRequirement;
	private TextView txtBuyMR;
	private TextView txtSellMR;
	private TextView txtExcess;
	private TextView txtPurchasing;
	private TextView txtCallMargin;
	private TextView txtShortageCAll;
	private TextView txtART1;
	private TextView txtAPT1;
	private TextView txtPortfolioSellunmatch;

	/**
	 * Same pattern for page 2: call/force figures, margin ratio, withdrawal and action, plus the
	 * EE-app and gross-equity rows.
	 */
	private void init70(View view) {
		txtLabel70 = (TextView) view.findViewById(R.id.txt_label_power70);
		txtTitle70 = (TextView) view.findViewById(R.id.txt_title_power70);
		txtCallForceSell = (TextView) view.findViewById(R.id.txt_power70_call_forcesell);
		txtShortageForce = (TextView) view.findViewById(R.id.txt_power70_shortage_force);
		txtCallLMV = (TextView) view.findViewById(R.id.txt_power70_call_lmv);
		txtForceLMV = (TextView) view.findViewById(R.id.txt_power70_force_lmv);
		txtMarginRation = (TextView) view.findViewById(R.id.txt_power70_margin_ratio);
		txtWithDrawal = (TextView) view.findViewById(R.id.txt_power70_withdrawal);
		txtAction = (TextView) view.findViewById(R.id.txt_power70_action);
		txtAR = (TextView) view.findViewById(R.id.txt_power70_ar);
		txtAP = (TextView) view.findViewById(R.id.txt_power70_ap);
		txtPortfolioAdvWithdrawAp = (TextView) view
				.findViewById(R.id.txt_power70_Portfolio_AdvWithdrawAp);

        layoutEEApp = view.findViewById(R.id.Portfolio_EE_app);
        txtEEApp = (TextView) layoutEEApp.findViewById(R.id.txt_Portfolio_EE_app);
        if(enableEEIncApp == 0){
            layoutEEApp.setVisibility(View.GONE);
        }
        else{
            layoutEEApp.setVisibility(View.VISIBLE);
        }

        layoutGrossEquity = view.findViewById(R.id.layout_gross_equity);
        txtGrossEquity = (TextView) view.findViewById(R.id.txt_GrossEquity);
        if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
            layoutGrossEquity.setVisibility(View.VISIBLE);
        } else{
            layoutGrossEquity.setVisibility(View.GONE);
        }
	}

	/**
	 * Page 2 view fields, bound by init70 and read in the LOAD_DATA_POWER_70 case.
	 */
	private TextView txtLabel70;
	private TextView txtTitle70;
	private TextView txtCallForceSell;
	private TextView txtShortageForce;
	private TextView txtCallLMV;
	private TextView txtForceLMV;
	private TextView txtMarginRation;
	private TextView txtWithDrawal;
	private TextView txtAction;
	private TextView txtAR;
	private TextView txtAP;
	private TextView txtPortfolioAdvWithdrawAp;

	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the adapter, so construction
	 * must happen on a thread with a Looper for these setText calls to run there. The handler is
	 * the single place where figures are written into the views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_POWER_50:
                    // The ratio label comes from account config. TextUtils.isEmpty treats null as
                    // empty, so a missing key falls back to the tier default.
                    String crl1 = AccountManager.getInstance().loadValueConfigWithKey("BUY_CR1");
                    if (TextUtils.isEmpty(crl1)) {
                        crl1 = "50";
                    }
					// For example, a BUY_CR1 value of "45" yields the label " 45%: ", and no
					// stored value yields " 50%: ".
					txtLabel50.setText(" " + crl1 + "%: ");
					txtTitle50.setText(Utils
							.formatAsStockVolume(mData.get(0).accEE_50));
					txtAssest.setText(Utils.formatAsStockVolume(mData.get(0).assets));
					txtLiabilities.setText(Utils.formatAsStockVolume(mData.get(0).liabilities));
					txtEquity.setText(Utils.formatAsStockVolume(mData.get(0).equity));
					txtCashBalance.setText(Utils
							.formatAsStockVolume(mData.get(0).cashBalance));
					txtLMV.setText(Utils.formatAsStockVolume(mData.get(0).lMV));
					txtCollateral
							.setText(Utils.formatAsStockVolume(mData.get(0).collateral));
					txtDebt.setText(Utils.formatAsStockVolume(mData.get(0).debt));
					txtART2.setText(Utils.formatAsStockVolume(mData.get(0).aR_T2));
					txtAPT2.setText(Utils.formatAsStockVolume(mData.get(0).aP_T2));

					txtPortfolioBuyUnMatch.setText(Utils
							.formatAsStockVolume(mData.get(0).buyUnmatch));
                    // Written only when the flag is exactly 1, matching the row that init50 made
                    // visible.
                    if(enableEEIncApp == 1){
                        txtEEIncApp.setText(Utils
                                .formatAsStockVolume(mData.get(0).eE_inc_app));
                    }
                    // Filled only when the margin-able group flag is on, matching the row
                    // visibility that init50 set.
                    if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
                        txtNonPSV.setText(Utils
                                .formatAsStockVolume(mData.get(0).nonPSV));
                    }
					break;
				case LOAD_DATA_POWER_60:
                    // The page 1 label uses BUY_CR2, falling back to "60" on null or empty.
                    String crl2 = AccountManager.getInstance().loadValueConfigWithKey("BUY_CR2");
                    if (TextUtils.isEmpty(crl2)) {
                        crl2 = "60";
                    }
					txtLabel60.setText(" " + crl2 + "%: ");
					txtTitle60.setText(Utils
							.formatAsStockVolume(mData.get(0).accEE_60));
					txtMarginRequirement.setText(Utils.formatAsStockVolume(mData.get(0).mR));
					txtBuyMR.setText(Utils.formatAsStockVolume(mData.get(0).buyMr));
					txtSellMR.setText(Utils.formatAsStockVolume(mData.get(0).sellMr));
					txtExcess.setText(Utils.formatAsStockVolume(mData.get(0).eE));
					txtPurchasing.setText(Utils.formatAsStockVolume(mData.get(0).pP));
					txtCallMargin.setText(Utils
							.formatAsStockVolume(mData.get(0).callMargin));
					txtShortageCAll.setText(Utils
							.formatAsStockVolume(mData.get(0).shortageCall));
					txtART1.setText(Utils.formatAsStockVolume(mData.get(0).aR_T1));
					txtAPT1.setText(Utils.formatAsStockVolume(mData.get(0).aP_T1));

					txtPortfolioSellunmatch.setText(Utils
							.formatAsStockVolume(mData.get(0).sellUnmatch));

                    // The PP-app row is filled under the same exactly-1 rule as page 0.
                    if(enableEEIncApp == 1){
                        txtPPApp.setText(Utils
                                .formatAsStockVolume(mData.get(0).pP_app));
                    }
        
                    if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
                        txtGrossAssets.setText(Utils.formatAsStockVolume(mData.get(0).grossAssets));
                    }
					break;
				case LOAD_DATA_POWER_70:
                    // The page 2 label uses BUY_CR3, falling back to "70" on null or empty.
                    String crl3 = AccountManager.getInstance().loadValueConfigWithKey("BUY_CR3");
                    if (TextUtils.isEmpty(crl3)) {
                        crl3 = "70";
                    }
					txtLabel70.setText(" " + crl3 + "%: ");
					txtTitle70.setText(Utils
							.formatAsStockVolume(mData.get(0).accEE_70));
					txtCallForceSell.setText(Utils
							.formatAsStockVolume(mData.get(0).callForceSell));
					txtShortageForce.setText(Utils
							.formatAsStockVolume(mData.get(0).shortageForce));
					// The two LMV thresholds are formatted as prices, unlike the volume formatting
					// used for most other figures.
					txtCallLMV.setText(Utils.formatStockPrice(mData.get(0).callLmv));
					txtForceLMV.setText(Utils.formatStockPrice(mData.get(0).forceLmv));
					// Margin ratio goes through formatStockChange with a precision argument of 4,
					// not through the volume formatter.
					txtMarginRation.setText(Utils
							.formatStockChange(mData.get(0).marginRatio, 4, false, false));
					txtWithDrawal.setText(Utils
							.formatAsStockVolume(mData.get(0).withdrawal));
					// Action code 1 shows the force-sell text on red, and 2 shows the call-margin
					// text on the selected-list colour. Any other code clears the text and leaves
					// the background as it was.
					switch (mData.get(0).action) {
                            case 1:
                                txtAction.setText(mContext.getResources().getString(
                                        R.string.mts_portfolio_call_force_sell));
                                txtAction.setBackgroundColor(mContext
                                        .getResources().getColor(R.color.red));
                                break;
                        case 2:
                            txtAction.setText(mContext.getResources().getString(
                                    R.string.mts_portfolio_call_margin));
                            txtAction.setBackgroundColor(mContext
                                    .getResources().getColor(R.color.listview_bg_color_selected));
                            break;
                        default:
                            txtAction.setText("");
                            break;
					}

					// Receivable and payable totals without the T1/T2 split shown on the other two
					// pages.
					txtAR.setText(Utils.formatAsStockVolume(mData.get(0).aR));
					txtAP.setText(Utils.formatAsStockVolume(mData.get(0).aP));
					txtPortfolioAdvWithdrawAp.setText(Utils
							.formatAsStockVolume(mData.get(0).advWithdrawAP));

                    // EE-app is filled only when the flag is exactly 1, as on the other pages.
                    if(enableEEIncApp == 1){
                        txtEEApp.setText(Utils
                                .formatAsStockVolume(mData.get(0).eE_app));
                    }
                    if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableGroupForMarginAbleList", BuildConfig.getInstance().EnableGroupForMarginAbleList)){
                        txtGrossEquity.setText(Utils.formatAsStockVolume(mData.get(0).grossEquity));
                    }
					break;
				default:
					break;
			}
			// Returning false lets Handler.handleMessage run as well, which does nothing for this
			// anonymous handler.
			return false;
		}
	});
}
