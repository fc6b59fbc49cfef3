/*
 * Has the same shape as HolgaResultSub: a status string and a page whose Gson-mapped items key
 * fills a Suballlist list, plus a page index.
 */
package com.valvato.nomalbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sublist {
    public String                                       scode;
    public Page                                         page;

    public class Page
    {
        public String index;
        @SerializedName("items")
        public List<Suballlist> suballlist;

    }
}
