package com.brinotia.android.mts.dto.account;

public class FO_AM_Get_DelegateInfoDTO {
    public String address;
    public String cardID;
    public String email;
    public String name;
    public String phone;
}
