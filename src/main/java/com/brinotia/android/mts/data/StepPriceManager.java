/*
 * Loads price step ranges from the trading API and publishes them through static fields on Enums
 * rather than keeping them here. A successful response sorts the steps, stores the list and turns
 * on the new step-price validation. It also copies the non-zero volume unit of each market code
 * into its own field. A failure clears the list and turns that validation off, while an error
 * response only shows the message and leaves the Enums fields as they were.
 */
package com.brinotia.android.mts.data;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetPriceStepRangeResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepDTO;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepRequest;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StepPriceManager {
	private static StepPriceManager instance;
	
	private StepPriceManager() {}
	
	public static StepPriceManager getInstance() {
		if(instance != null) return instance;
		instance = new StepPriceManager();
		return instance;
	}
	
	/**
	 * Returns nothing; results are seen only through the Enums fields once the callback has run.
	 */
	public  void  getlistPriceStep(final FO_AD_SC_PriceStepRequest req){
		TradingAPIClient.getInstance().FO_AD_SC_GetPriceStep(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				if(response.hasError()){
					MTSHelper.showMessage(response.getErrorString());
				}else{
					ArrayList<FO_AD_SC_PriceStepDTO> result = ((FO_AD_SC_GetPriceStepRangeResponse) response).result;
					// sorted by min price, descending
					if (result != null) {
						Collections.sort(result, new Comparator<FO_AD_SC_PriceStepDTO>() {

							@Override
							public int compare(FO_AD_SC_PriceStepDTO lhs,
									FO_AD_SC_PriceStepDTO rhs) {
								// Arguments are reversed in the comparison: minimums 0, 10000 and
								// 50000 end up as 50000, 10000, 0.
								return rhs.min.compareTo(lhs.min);
							}
						});
					}
					Enums.priceStepList = result;
					// Set after any error-free response, even when the result is null and the list
					// stays null.
					Enums.enableNewStepPricevalidation = true;
					if(Enums.priceStepList != null && Enums.priceStepList.size() > 0){
						for (int i = 0; i < Enums.priceStepList.size(); i ++){
							FO_AD_SC_PriceStepDTO priceStepDTO = Enums.priceStepList.get(i);
							// A zero volume unit leaves the existing value in place. If several
							// steps share a market code, the last non-zero one in sorted order
							// wins.
							if(priceStepDTO.market.equalsIgnoreCase("O") && priceStepDTO.volumeUnit != 0){
								Enums.HOSEVolumeSub = priceStepDTO.volumeUnit;
							}
                            if(priceStepDTO.market.equalsIgnoreCase("U") && priceStepDTO.volumeUnit != 0){
                                Enums.UPCOMVolumeSub = priceStepDTO.volumeUnit;
                            }
                            if(priceStepDTO.market.equalsIgnoreCase("N") && priceStepDTO.volumeUnit != 0){
                                Enums.HNXVolumeSub = priceStepDTO.volumeUnit;
                            }

						}
					}
				}
			}

			@Override
			public void onFailed(Throwable t) {
				Enums.priceStepList = null;
				Enums.enableNewStepPricevalidation = false;
			}
		});
	
		
	}
	

}
