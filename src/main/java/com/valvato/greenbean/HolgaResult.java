/*
 * Deserialization target with scode, uid and a Page whose index string sits beside the JSON items
 * array mapped to a HolgaItem list.
 */
package com.valvato.greenbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaResult {

    public String scode;
    public String uid;
    public Page page;

    public class Page {
        public String index;
        @SerializedName("items")
        public List<HolgaItem> holgaItems;
    }

}
