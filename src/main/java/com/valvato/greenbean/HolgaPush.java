/*
 * Holds a scode and a Page whose index and items list map to HolgaPushBean objects, which declare
 * no fields of their own.
 */
package com.valvato.greenbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaPush {

    public String scode;
    public Page page;

    public class Page{
        public String index;
        @SerializedName("items")
        public List<HolgaPushBean> holgaPush;
    }

    public class HolgaPushBean {
    }

}
