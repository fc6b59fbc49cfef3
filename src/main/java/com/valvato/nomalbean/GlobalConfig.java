/*
 * Holds global client settings as public fields: timing intervals, counts, URLs, quote text per
 * language and nested switch objects.
 */
package com.valvato.nomalbean;

public class GlobalConfig {

    // 间隔的分钟数
    public Integer sMaxTime;
    // 提示的时机
    public Integer sCheckTime;

    /**
     * 语录
     */
    public MillDesc millionBanTitle;
    /**
     * Marked deprecated, so the compiler warns at each use.
     */
    @Deprecated
    public Share shareUrl;
    public Integer hearttime;
    public Integer switchMillion;
    public String staturl;
    public Integer inPushInterval;
    public Integer inPushTimestamp;
    public String pushRecUrl;
    public String shareApiUrl;
    public String inviteCodeShareUrl;
    public String showAward;
    /**
     * 启动多长时间后开始计时
     */
    public Integer umIntervalBig;
    public Integer umIntervalMedium;
    public Integer umIntervalSmall;
    /**
     * 定期检查时间
     */
    public Integer dailyReportInterval;
    public Integer dailyReportTimes;
    /**
     * 每日最多的次数
     */
    public Integer maxDailyHeartTimes;
    /**
     * 几次无效后重新计时
     */
    public Integer resumeturn;
    /**
     * 暂停后计时
     */
    public Integer pauseturnafterresume;
    public Integer basejudgetimes;
    public Integer basebehaviortimes;
    
    public String scode;
    public String sinfo;
    public AdSwitch adsInfo;

    public Setting keepAliveInfo;
    
    
    /**
     * MillDesc, AdSwitch and Setting are non-static inner classes, so each needs an enclosing
     * GlobalConfig instance to be created directly.
     */
    public class MillDesc {
        public String tamil;
        public String hindi;
        public String english;
        public String marathi;
    }

    public class AdSwitch {
    }

    public class Setting {
    }

}
