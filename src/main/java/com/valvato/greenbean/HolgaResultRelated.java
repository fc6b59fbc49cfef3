/*
 * showImage appears both at top level and inside Page, so each copy is filled from its own JSON
 * level; Page also has a residual int and items mapped to HolgaItemRelated.
 */
package com.valvato.greenbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaResultRelated {
    public String scode;
    public String showImage;
    public Page page;

    public class Page {
        public String index;
        public int residual;
        @SerializedName("items")
        public List<HolgaItemRelated> holgaItemsRlated;
        public String showImage;
    }
}
