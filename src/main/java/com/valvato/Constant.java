/*
 * Holds app-wide settings that other code reads through static fields: version and channel
 * strings, service base URLs with test counterparts, preference and intent-extra key names, web
 * page addresses built from H5_HOST, storage paths, and per-language channel name and id tables.
 * Most fields are public static but not final, so any code can reassign them at runtime and every
 * reader sees the new value. Fields built from other fields are computed once during class
 * initialization, in declaration order, and do not follow later changes to the fields they were
 * built from.
 */
package com.valvato;

import android.os.Environment;

public class Constant {
    public static String APP_VER = "3.0.0";
    public static String PUB_CHANEL = "1000";
    public static String APP_NAME = "RozDhan";
    public static String APP_NAME_SCHEME = "rozdhan";
    /**
     * UID, VID and DID begin as fixed literals and are plain mutable statics, so anything reading
     * them gets these literals until other code assigns new values.
     */
    public static String UID = "temp";
    public static String VID = "-1";
    public static String DID = "1234567";
    public static String TIME_DELTA = "TIME_DELTA";
    public static String PKNAME = "dhan.video.paisa";

    /**
     * The trailing slash matters when this is used as a Retrofit base URL: relative endpoint paths
     * such as "log" in LogAPI then resolve under v30/ instead of replacing that last path segment.
     */
    public static String BASE_URL = "http://api.masala.service.example/v30/";

    /**
     * Test counterpart of BASE_URL; it has no v30/ segment, so relative endpoint paths resolve
     * directly under the test host root.
     */
    public static String BASE_URL_TEST = "http://testapi.masala.service.example/";

    public static String LOG_URL = "http://stat.tracker.example/";
    /**
     * Identical to LOG_URL, so choosing the test value does not change where logs are sent.
     */
    public static String LOG_URL_TEST = "http://stat.tracker.example/";
    public static String PUSH_URL = "http://ps.service.example/v30/";
    /**
     * PUSH_URL_TEST and AD_URL_TEST both equal BASE_URL_TEST, and AD_URL equals BASE_URL.
     */
    public static String PUSH_URL_TEST = "http://testapi.masala.service.example/";
    public static String AD_URL = "http://api.masala.service.example/v30/";
    public static String AD_URL_TEST = "http://testapi.masala.service.example/";
    public static String SHARE_INVITE_CODE = "http://share.service.example/";
    public static String AWARD_URL = "http://api.award.service.example/";
    public static String AWARD_URL_TEST = "http://testapi.award.service.example/";
    public static String SHARE_URL = "http://api.tracker.example/";
    public static String SHARE_URL_LONG = "http://share.tracker.example/ugcshare/";
    public static String SHARE_INVITECODE_URL = "http://share.portal.example/";
    public static String QUIZ_URL = "https://api.quizapp.example/";//quiz service (MillionaireRetrofit)
    public static String ADID_LOCAL_KEY = "ADID_LOCAL_KEY";
    //H5地址
    public static String H5_HOST = "http://m.portal.example/";
    /**
     * The referrer parameter value is percent-encoded (%3D for "=", %26 for "&"), so its inner
     * pairs stay inside the single referrer parameter. The string ends right after the encoded "="
     * of utm_content, so any text appended to it becomes the utm_content value.
     */
    public static String SHAREURL = "https://play.google.com/store/apps/details?id=dhan.video.paisa&referrer=utm_source%3DRozDhan%26utm_content%3D";

    /**
     * Four distinct int route codes; only the default is negative.
     */
    public static final int serverRouteDefault = -1;
    public static final int serverRoutePGC = 1;
    public static final int serverRouteLoLUGC = 2;
    public static final int serverRouteSnap = 3;

    //本地lastbatch
    public static long batch = 0;
    public static boolean VIDEO_COMMENTS = false;
    public static boolean CHANGE_PUSH = false;
    public static boolean CHANGE_LAN = false;
    public static boolean IS_CHANNEL_FETCHED = false;
    /**
     * Starts at -1, while batch starts at 0.
     */
    public static long VIDEO_FIRST_BATCH = -1;
    /**
     * Concatenating with "" turns the File returned by getExternalStorageDirectory into its path
     * string. This happens once at class load, so later storage changes are not picked up unless
     * the field is reassigned.
     */
    public static String FILE_BASE_PATH = "" + Environment.getExternalStorageDirectory();//SD卡根目录 根据设备动态变化
    /**
     * Built once from FILE_BASE_PATH. For a root of /sdcard this gives /sdcard/Image25/.
     * Reassigning FILE_BASE_PATH later leaves this value unchanged.
     */
    public static String DOWNLOAD_PATH = FILE_BASE_PATH + "/Image25/";//壁纸保存路径

    /**
     * Calls Environment directly instead of using FILE_BASE_PATH, so reassigning that field does
     * not move this folder. APP_NAME is read once here, so renaming it later does not change the
     * path.
     */
    public static String VIDEO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/" + APP_NAME + "/video/";
    public static String LASTFILENAME = "";//保存的文件名

    public static int upLoadTag = -1;
    public static int SHADOW_MAX_DEFAULT = 1800;
    public static int SHADOW_MAX_COUNT_DEFAULT = 2;
    /**
     * Has no initializer, so it holds the int default 0 until assigned.
     */
    public static int CLUB_POST_CID;
    public static String LOGIN_STATE = "LOGIN_STATE";//用户登录的共享数据。
    public static String LOGIN_SUCC = "LOGIN_SUCC";//表示已登录
    public static String LOGIN_OUT = "LOGIN_OUT";//表示已注销。
    public static String USER_UID = "uid";
    public static String USER_NICKNAME = "nickname";
    public static String USER_UTYPE = "utype";
    public static String USER_PID = "pid";
    public static String USER_INVITECODE = "inviteCode";//邀请码
    public static String USER_LOGINCODE = "loginCode";//登录码
    public static String PHONE_NUMBER = "phoneNumber";//手机号
    public static String RELATED_ID = "related_id";//google play安装参数id
    public static String USER_AVANTAR = "avatar";
    public static String FLOGIN = "flogin";//用户第一次登录的Boolean 参数
    public static String MAIN_LOGIN_SUCCESS = H5_HOST + "loginSuccess";
    public static String MAIN_TASKCENTER = H5_HOST + "taskCenter";
    public static String WITHDRAW = H5_HOST + "withdraw";
    public static String EXCHANGERECORD = H5_HOST + "exchangeRecord";
    public static String MAIN_INVITECODE = H5_HOST + "addInviteCode";//输入邀请码
    public static String MAIN_ACCOUNT = H5_HOST + "income";//账户中心
    public static String ADD_CODE_SUCCESS = H5_HOST + "addCodeSuccess";//登录H5地址
    public static String ADD_CODE_SUCCESS_GP = H5_HOST + "addCodeSuccessGP";//登录H5地址GP
    public static String ME_FAQ = H5_HOST + "faq";//帮助
    public static String ME_INVITEFRIEND = H5_HOST + "inviteFriends";//邀请好友
    /**
     * These are static final String literals, so the compiler copies their values into the code
     * that uses them. Changing one requires recompiling that code as well.
     */
    public static final String FROM_PUSH = "detailpush";
    public static final String FROM_LIST = "detail";
    public static final String FROM_SHARE = "detailshare";
    public static final String FROM_USER_HOME = "detailuhome";
    public static final String FROM_RELATED = "detailrelated";
    public static String LOGINHTML = "loginhtml.html";
    /**
     * 奖励中心相关常量
     */
    public static String AWARD_INTENT_TYPE = "award_intent_type";//弹出方式
    public static String AWARD_INTENT_URL = "award_intent_URL";//跳转URL
    public static String AWARD_SHOW_TYPE = "award_show_type";//是否弹窗

    //change tab home
    public static String CHANGE_TAB_HOME = "change_tab_home";

    /**
     * Final key names for extras. Note that EXTRA_TOPICACTCOUNT's value keeps mixed case.
     */
    public static final String EXTRA_IMAGE = "extra_image";
    public static final String EXTRA_DOMAIN = "extra_domain";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SID = "extra_sid";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_CID = "extra_cid";
    public static final String EXTRA_UUID = "extra_uuid";
    public static final String EXTRA_SUBJSON = "extra_subjson";
    public static final String EXTRA_RTIME = "extra_rtime";
    public static final String EXTRA_ATIME = "extra_atime";
    public static final String EXTRA_TOPICACTCOUNT = "extra_topicActCount";

    /**
     * The ACTION_* fields and APP_FILEPROVIDER have no initializer, so they are null until other
     * code assigns them. Reading one earlier yields null.
     */
    public static String ACTION_MAIN;
    public static String ACTION_SEND;
    public static String ACTION_CAMERA_PHOTO;
    public static String ACTION_CAMERA_VIDEO;
    public static String ACTION_VIDEO;
    public static String ACTION_FEEDBACK;
    public static String APP_FILEPROVIDER;
    /**
     * The broadcast action name Android launchers use for shortcut installation requests.
     */
    public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    //多语言字段
    public final static String[] channel_name_hi = {"\u0906\u092a\u0915\u0947 \u0932\u093f\u090f",
            "\u0935\u0940\u0921\u093f\u092f\u094b", "\u092e\u0928\u094b\u0930\u0902\u091c\u0928",
            "\u091c\u093c\u0930\u093e \u0939\u091f\u0915\u0947", "\u092e\u091c\u093c\u0947\u0926\u093e\u0930",
            "\u0938\u0902\u092c\u0902\u0927", "\u091c\u094d\u092f\u094b\u0924\u093f\u0937",
            "\u0938\u094d\u0935\u093e\u0938\u094d\u0925\u094d\u092f", "\u0916\u0947\u0932", "\u092b\u0948\u0936\u0928",
            "\u0907\u0902\u0921\u093f\u092f\u093e", "\u0924\u0915\u0928\u0940\u0915\u0940"};

    /**
     * Has 12 entries, the same as channel_name_hi, so any index valid for one array is valid for
     * the other. final only fixes the array reference; any caller can still overwrite its
     * elements.
     */
    public final static String[] channel_id_hi = {"7", "49", "26", "33", "17", "29", "32",
            "11", "8", "13", "30", "14"};

    public final static String[] channel_name_mr = {"\u0924\u0941\u092e\u091a\u094d\u092f\u093e\u0938\u093e\u0920\u0940",
            "\u0935\u0940\u0921\u093f\u092f\u094b", "\u092e\u0928\u094b\u0930\u0902\u091c\u0928",
            "\u091c\u0930\u093e \u0939\u091f\u0915\u0947", "\u092e\u091c\u093e",
            "\u0928\u093e\u0924\u0940\u0938\u0902\u092c\u0902\u0927", "\u091c\u094d\u092f\u094b\u0924\u093f\u0937",
            "\u0906\u0930\u094b\u0917\u094d\u092f", "\u092e\u0939\u093e\u0930\u093e\u0937\u094d\u091f\u094d\u0930",
            "\u0916\u0947\u0933", "\u092b\u0945\u0936\u0928", "\u092d\u093e\u0930\u0924",
            "\u0924\u0902\u0924\u094d\u0930\u091c\u094d\u091e\u093e\u0928"};

    /**
     * The only general table with 13 entries. "200" sits at index 8, between "11" and "8", so from
     * index 8 on each Marathi position is one higher than the same id in the other languages.
     */
    public final static String[] channel_id_mr = {"7", "49", "26", "33", "17", "29", "32",
            "11", "200", "8", "13", "30", "14"};

    public final static String[] channel_name_ta = {"\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bbe\u0b95",
            "\u0b95\u0bbe\u0ba3\u0bc6\u0bbe\u0bb3\u0bbf",
            "\u0baa\u0bc6\u0bbe\u0bb4\u0bc1\u0ba4\u0bc1\u0baa\u0bc7\u0bbe\u0b95\u0bcd\u0b95\u0bc1",
            "\u0bb5\u0bbf\u0ba8\u0bc7\u0bbe\u0ba4\u0bae\u0bcd", "\u0bb5\u0bc7\u0b9f\u0bbf\u0b95\u0bcd\u0b95\u0bc8",
            "\u0b89\u0bb1\u0bb5\u0bc1", "\u0b9c\u0bc7\u0bbe\u0ba4\u0bbf\u0b9f\u0bae\u0bcd",
            "\u0b86\u0bb0\u0bc7\u0bbe\u0b95\u0bcd\u0b95\u0bbf\u0baf\u0bae\u0bcd",
            "\u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1", "\u0b83\u0baa\u0bc7\u0bb7\u0ba9\u0bcd",
            "\u0b87\u0ba8\u0bcd\u0ba4\u0bbf\u0baf\u0bbe",
            "\u0ba4\u0bc6\u0bbe\u0bb4\u0bbf\u0bb2\u0bcd\u0ba8\u0bc1\u0b9f\u0bcd\u0baa\u0bae\u0bcd"
    };

    /**
     * 12 entries, matching channel_name_ta and the Hindi and English id tables one for one.
     */
    public final static String[] channel_id_ta = {"7", "49", "26", "33", "17", "29", "32",
            "11", "8", "13", "30", "14"};

    /**
     * 12 English names, the same length as channel_id_en.
     */
    public final static String[] channel_name_en = {"For U", "Video", "Entertainment", "Bizarre", "Fun", "Relationship", "Astrology", "Health", "Sports", "Fashion", "India", "Technology"};

    public final static String[] channel_id_en = {"7", "49", "26", "33", "17", "29", "32",
            "11", "8", "13", "30", "14"};

    //video
    public final static String[] video_channel_name_hi = {"\u0906\u092a\u0915\u0947 \u0932\u093f\u090f",
            "\u092e\u091c\u093c\u0947\u0926\u093e\u0930", "\u091c\u093c\u0930\u093e \u0939\u091f\u0915\u0947",
            "\u092e\u0928\u094b\u0930\u0902\u091c\u0928", "\u092b\u093f\u0932\u094d\u092e\u0947\u0902",
            "\u0938\u0902\u0917\u0940\u0924", "\u0938\u094d\u0935\u093e\u0938\u094d\u0925\u094d\u092f",
            "\u092b\u0948\u0936\u0928"};

    /**
     * Each language's video id table holds the same 8 ids in the same order. The ids are not
     * consecutive: 512 comes fourth, and 502 is absent.
     */
    public final static String[] video_channel_id_hi = {"500", "501", "503", "512",
            "505", "504", "508", "511"};

    public final static String[] video_channel_name_mr = {"\u0924\u0941\u092e\u091a\u094d\u092f\u093e\u0938\u093e\u0920\u0940",
            "\u092e\u091c\u093e", "\u091c\u0930\u093e \u0939\u091f\u0915\u0947",
            "\u092e\u0928\u094b\u0930\u0902\u091c\u0928", "\u091a\u093f\u0924\u094d\u0930\u092a\u091f",
            "\u0938\u0902\u0917\u0940\u0924", "\u0906\u0930\u094b\u0917\u094d\u092f", "\u092b\u0945\u0936\u0928"};

    public final static String[] video_channel_id_mr = {"500", "501", "503", "512",
            "505", "504", "508", "511"};

    public final static String[] video_channel_name_ta = {"\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bbe\u0b95",
            "\u0bb5\u0bc7\u0b9f\u0bbf\u0b95\u0bcd\u0b95\u0bc8", "\u0bb5\u0bbf\u0ba8\u0bcb\u0ba4\u0bae\u0bcd",
            "\u0baa\u0bca\u0bb4\u0bc1\u0ba4\u0bc1\u0baa\u0bcb\u0b95\u0bcd\u0b95\u0bc1",
            "\u0ba4\u0bbf\u0bb0\u0bc8\u0baa\u0bcd\u0baa\u0b9f", "\u0b87\u0b9a\u0bc8",
            "\u0b86\u0bb0\u0bcb\u0b95\u0bcd\u0b95\u0bbf\u0baf\u0bae\u0bcd", "\u0b83\u0baa\u0bc7\u0bb7\u0ba9\u0bcd"};

    public final static String[] video_channel_id_ta = {"500", "501", "503", "512",
            "505", "504", "508", "511"};

    public final static String[] video_channel_name_en = {"For U", "LOL", "Weird", "Celebs", "Cinema", "Music", "Health", "Fashion"};

    public final static String[] video_channel_id_en = {"500", "501", "503", "512",
            "505", "504", "508", "511"};

    //video ugc
    public final static String[] ugc_channel_name_hi = {"\u092e\u091c\u093c\u0947\u0926\u093e\u0930",
            "\u0938\u0941\u0902\u0926\u0930\u0924\u093e", "\u0938\u0902\u0917\u0940\u0924"};

    /**
     * Every language shares these 3 ids, and each ugc name table also has 3 entries.
     */
    public final static String[] ugc_channel_id_hi = {"701", "702", "703"};

    public final static String[] ugc_channel_name_mr = {"\u092e\u091c\u093e",
            "\u0938\u094c\u0902\u0926\u0930\u094d\u092f", "\u0938\u0902\u0917\u0940\u0924"};

    public final static String[] ugc_channel_id_mr = {"701", "702", "703"};

    public final static String[] ugc_channel_name_ta = {"\u0bb5\u0bc7\u0b9f\u0bbf\u0b95\u0bcd\u0b95\u0bc8",
            "\u0b85\u0bb4\u0b95\u0bc1", "\u0b87\u0b9a\u0bc8"};

    public final static String[] ugc_channel_id_ta = {"701", "702", "703"};

    public final static String[] ugc_channel_name_en = {"Fun", "Beauty", "Music"};

    public final static String[] ugc_channel_id_en = {"701", "702", "703"};

    /**
     * Each show table, name or id, holds one entry, and every id table uses "800".
     */
    public final static String[] show_channel_name_hi = {"\u0936\u094b\u0930"}; // show
    public final static String[] show_channel_id_hi = {"800"}; // show

    public final static String[] show_channel_name_mr = {"\u0935\u094d\u0939\u093f\u0921\u093f\u0913 \u0915\u0932\u094d\u0932\u093e"}; // show
    public final static String[] show_channel_id_mr = {"800"}; // show

    public static final String[] show_channel_name_ta = {"\u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bbf\u0b9f"}; // show
    public static final String[] show_channel_id_ta = {"800"}; // show

    public static final String[] show_channel_name_en = {"Show"}; // show
    public static final String[] show_channel_id_en = {"800"}; // show

    public static String ADID = "-1";
    public static int wemediastate = -1;
    public static int initentpos = -1;

    /**
     * Four entries, the same count as AD_LIST_TYPE.
     */
    public static final String AD_LIST_DATA[] = {"1121", "2122", "-14-1-1", "4125"};
    /**
     * Unlike AD_DETAIL_TYPE, these type codes are Integer, not String, so the two tables need
     * different comparisons.
     */
    public static final Integer AD_LIST_TYPE[] = {3002, 3002, 4001, 3002};
    /**
     * Five entries, matching AD_DETAIL_TYPE. Its first and last entries are both paired with type
     * "5001".
     */
    public static final String AD_DETAIL_DATA[] = {"-15-1-1", "1121", "2122", "4125", "-14-1-1"};
    public static final String AD_DETAIL_TYPE[] = {"5001", "1001", "1002", "1003", "5001"};

}
