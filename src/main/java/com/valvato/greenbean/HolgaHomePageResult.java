/*
 * Response wrapper whose nested Data holds a total, a size and a list of UserHomePageBean filled
 * from the JSON key items through Gson's SerializedName.
 */
package com.valvato.greenbean;

import com.valvato.nomalbean.UserHomePageBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaHomePageResult {
    public String code;
    public String status;
    public String msg;
    public Data data;
    public boolean succ;

    public class Data {
        public int total;
        @SerializedName("items")
        public List<UserHomePageBean> userHomePageBean;
        public int size;
    }
}
