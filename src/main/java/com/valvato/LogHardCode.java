package com.valvato;

public class LogHardCode {

    //  H5自动跳转GP上报内
    //欢迎页 显示数
    public static final String h_package = "h_package";
    //欢迎页 显示次数
    public static final String h_plus = "h_plus";
    //立即注册 点击
    public static final String h_plus_up = "h_plus_up";
    //欢迎页 立即注册 点击视频
    public static final String h_plus_upv = "h_plus_upv";
    //立即注册 点击成功数
    public static final String h_plus_ups = "h_plus_ups";
    //欢迎页 立即注册 点击视频 成功
    public static final String h_plus_upvs = "h_plus_upvs";
    //新 注册成功
    public static final String new_log_addf = "new_log_addf";
    //旧 注册成功
    public static final String new_log_addc = "new_log_addc";
    /*menu top*/
    public static final String me_header = "me_header";
    /*menu top 收益规则*/
    public static final String me_op_rcode = "me_op_rcode";
    /*余额*/
    public static final String me_balance = "me_balance";
    /*余额 提现*/
    public static final String me_withdraw = "me_withdraw";
    /*余额 金额记录*/
    public static final String me_record = "me_record";
    /*账户中心*/
    public static final String me_income = "me_income";
    /*账户中心 签到*/
    public static final String me_check_in = "me_check_in";
    /*账户中心 金币*/
    public static final String me_coins = "me_coins";
    /*账户中心 会所*/
    public static final String me_club = "me_club";
    /*账户中心 登陆*/
    public static final String me_login = "me_login";
    /*我的邀请*/
    public static final String me_invite = "me_invite";
    /*我的邀请好友列表*/
    public static final String me_invite_f = "me_invite_f";
    /*我的发布*/
    public static final String me_mypost = "me_mypost";
    /*扫码*/
    public static final String me_scan = "me_scan";
    /*扫码 保存*/
    public static final String me_qr_save = "me_qr_save";
    /*扫码 分享*/
    public static final String me_qr_sh = "me_qr_sh";
    /*设置*/
    public static final String me_setting = "me_setting";
    /*设置 更多tab 常用问题*/
    public static final String me_faq = "me_faq";
    /*设置 二维码 判断*/
    public static final String qr_status_0 = "qr_status_0";
    public static final String qr_status_1 = "qr_status_1";
    public static final String qr_status_2 = "qr_status_2";
    /*设置 更多tab 使用协议*/
    public static final String set_cu = "set_cu";
    /*设置 更多tab 隐私协议*/
    public static final String set_pp = "set_pp";
    /*设置 更多tab 评价*/
    public static final String set_cc = "set_cc";
    /*设置 更多tab 注销登陆*/
    public static final String set_logout = "set_logout";
    /*会所 钱包*/
    public static final String club_plus = "club_plus";
    //点击数
    public static final String club_ups = "club_ups";
    //钱包 点击视频
    public static final String club_upv = "club_upv";
    //点击成功数
    public static final String club_upp = "club_upp";
    //钱包 点击视频 成功
    public static final String club_upvs = "club_upvs";
    //帖子全局id
    public static final String club_ent_id = "club_ent_";

    //预加载
    public static final String wv_fplay = "wv_fplay";
    //成功
    public static final String wv_play = "wv_play";
    //显示次数
    public static final String pre_up = "pre_up";

}
