package com.minedex.bean;

/** Reply of mkhq/config/info: switches the quiz screens read. */
public class ConfigInfo extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /** 1 shows the link to the invite page in the invite popup. */
        private int groupLinkShow;

        public int getGroupLinkShow() {
            return groupLinkShow;
        }
    }
}
