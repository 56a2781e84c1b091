package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

/**
 * The account list sits one level down, in result.result.
 */
public class TF_AM_AI_AccountListResponse extends ResponseData {
    public AccountListResult result;

    public static class AccountListResult {
        public ArrayList<TF_AM_AI_AccountListResult2> result;
    }
}
