package com.valvato.greenbean;

/**
 * Version check. page is null when there is no update, and scode is then "100".
 */
public class UpdateResult {

    public String scode;
    public Page page;

    public class Page {
        public int id;
        public int upgradeType;
        public String descEn;
        public String descHi;
        public String descMr;
        public String descTi;
        public TargetVersion targetVersion;
    }

    public class TargetVersion {
        public int id;
        public String appName;
        public String version;
        public String url;
        public String md5Key;
    }
}
