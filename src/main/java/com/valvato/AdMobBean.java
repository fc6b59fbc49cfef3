/*
 * Response model for the launch ad fetch: a code plus the data list, which Gson maps to
 * adMobBeanItems through SerializedName.
 */
package com.valvato;

import com.valvato.greenbean.AdMobBeanItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdMobBean {


    /**
     * code : 2
     * data : [{"source":1,"token":"<token>"},{"source":2,"token":"<token>","channelId":1},{"source":2,"token":"<token>","channelId":2},{"source":2,"token":"<token>","channelId":3},{"source":1,"token":"<token>","channelId":4}]
     */

    public String code;
    @SerializedName("data")
    public List<AdMobBeanItem> adMobBeanItems;

}
