package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.List;

public class FO_CM_PM_GetRemainRoomResponse extends ResponseData {
    public List<RemainRoom> result;

    public static class RemainRoom {
        public long remain;
    }
}
