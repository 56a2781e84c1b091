package com.brinotia.android.mts.dto.account;

public class TF_AM_AI_LogonResult {
    public TF_AM_AI_LogonDto result;
}
