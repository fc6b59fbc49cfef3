package com.minedex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of mkhq/user/rank (all-time winners), mkhq/user/showrank (a show's winners) and mkhq/user/invite. */
public class RankListBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("items")
        public List<RankListItem> rankListItems;
    }
}
