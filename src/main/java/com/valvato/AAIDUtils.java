/*
 * Returns the advertising id cached in Constant.ADID. Only when that holds "-1" or is empty is the
 * id fetched from Play services and stored. If the fetch fails, the cached value is returned
 * unchanged.
 */
package com.valvato;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AAIDUtils {
    public static String getAAID(Context context) {
        String adId = Constant.ADID;
        if (adId.equals("-1") || adId.equals("")) {
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                Constant.ADID = adId;
            } catch (Exception e) {
                Log.d("AdvertisingIdClient", "" + e.getMessage());
            }
        }
        return adId;
    }
}
