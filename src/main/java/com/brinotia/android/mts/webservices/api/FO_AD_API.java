/*
 * Declares Retrofit endpoints for price step ranges, system configuration, holiday and working-day
 * settings, and fee ratios. Each method posts its @Body object to the path named in its
 * annotation, relative to the base URL of the Retrofit instance that creates this interface. It
 * returns a Call that sends nothing until it is executed or enqueued.
 */
package com.brinotia.android.mts.webservices.api;

import com.brinotia.android.mts.RequestParam;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationRequest;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetPriceStepRangeResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FO_AD_API {
    @POST("FO_AD_SC_GetPriceStepRange")
    Call<FO_AD_SC_GetPriceStepRangeResponse> FO_AD_SC_GetPriceStepRange(@Body FO_AD_SC_PriceStepRequest request);

    @POST("FO_AD_SC_GetAllConfiguration")
    Call<FO_AD_SC_GetAllConfigurationResponse> getAllConfiguration(@Body FO_AD_SC_GetAllConfigurationRequest parameter);

    @POST("FO_AD_SC_GetConfigurationHoliday")
    Call<FO_AD_SC_GetConfigurationHolidayResponse> getConfigurationHoliday(@Body FO_AD_SC_GetConfigurationHolidayRequest request);

    @POST("FO_AD_SC_GetConfigurationWorking")
    Call<FO_AD_SC_GetConfigurationWorkingResponse> getConfigurationWorking(@Body FO_AD_SC_GetConfigurationWorkingRequest request);

    /**
     * This variant takes a plain RequestParam body but is parsed into the same response type as
     * getAllConfiguration.
     */
    @POST("FO_AD_SC_GetConfiguration4AppPreLogon")
    Call<FO_AD_SC_GetAllConfigurationResponse> getConfiguration4AppPreLogon(@Body RequestParam requestParam);

    @POST("FO_AD_SC_GetFeeRatioConfiguration")
    Call<FO_AD_SC_GetFeeRatioConfigurationResponse> getFeeRatioConfiguration(@Body FO_AD_SC_GetFeeRatioConfigurationRequest request);

    /**
     * Posts to the same path with the same request and response types as
     * FO_AD_SC_GetPriceStepRange, so either method sends the same request.
     */
    @POST("FO_AD_SC_GetPriceStepRange")
    Call<FO_AD_SC_GetPriceStepRangeResponse> getPriceStepRange(@Body FO_AD_SC_PriceStepRequest priceStepRequest);
}
