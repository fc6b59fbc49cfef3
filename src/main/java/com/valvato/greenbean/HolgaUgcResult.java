/*
 * Response wrapper whose JSON data object is read into Page, carrying pageIndex, tolta, size and
 * the items array as UgcBean objects, beside code, status, msg and succ.
 */
package com.valvato.greenbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaUgcResult {

    public String code;
    public String status;
    public String msg;
    public Page data;
    public boolean succ;

    public class Page{
        public int pageIndex;
        public int tolta;
        public int size;
        @SerializedName("items")
        public List<UgcBean> ugcBean;
    }
}
