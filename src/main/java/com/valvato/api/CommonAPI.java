package com.valvato.api;

import com.valvato.greenbean.CommentCount;
import com.valvato.greenbean.CommentDetailResult;
import com.valvato.greenbean.CommentListResult;
import com.valvato.greenbean.CommentResult;
import com.valvato.greenbean.FeedBackBean;
import com.valvato.greenbean.HolgaHomePageResult;
import com.valvato.greenbean.HolgaPush;
import com.valvato.greenbean.HolgaResult;
import com.valvato.greenbean.HolgaResultDetail;
import com.valvato.greenbean.HolgaResultRelated;
import com.valvato.greenbean.HolgaUgcResult;
import com.valvato.greenbean.UgcDetailResult;
import com.valvato.greenbean.UgcReviewResult;
import com.valvato.greenbean.UpdateResult;
import com.valvato.greenbean.User;
import com.valvato.greenbean.UserInfoResult;
import com.valvato.greenbean.UserSettingInfoBean;
import com.valvato.greenbean.VideoResultRelated;
import com.valvato.nomalbean.BaseBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.nomalbean.ChannelConfig;
import com.valvato.nomalbean.GlobalConfig;
import com.valvato.nomalbean.HolgaResultSub;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.LogResult;
import com.valvato.nomalbean.PublishBean;
import com.valvato.nomalbean.PushData;
import com.valvato.nomalbean.Subfollow;
import com.valvato.nomalbean.Sublist;

import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonAPI {
    /**
     * 绑定手机号
     * @param phoneNum 手机号
     * @return 绑定结果
     */
    @FormUrlEncoded
    @POST("user/award/bindingphone")
    Observable<BaseUgcBean> bindPhone(@Field("phoneNum")String phoneNum);

    /**
     * 获取相关推荐
     * @param tid 文章id
     */
    @GET("lolu/article/list/related")
    Observable<VideoResultRelated> getHolgadataRelated(@Query("tid") String tid);

    /**
     * 退出登录
     * @param uid UID
     * @param cookie Cookie
     * @return 返回
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<User> quit(@Field("uid")String uid, @Field("cookie")String cookie);


    /**
     * 获取用户信息
     * @param lang 语言代码
     * @return 用户信息
     */
    @FormUrlEncoded
    @POST("user/areg")
    Observable<User> getUserInfo(@Field("lang") String lang);

    /**
     * 意见反馈
     * @param content 反馈内容
     * @param contacts 联系方式
     * @param imurl 图片地址
     * @return 反馈结果
     */
    @FormUrlEncoded
    @POST("exchange/feedback")
    Observable<FeedBackBean> getFeedback(@Field("content")String content, @Field("contacts")String contacts, @Field("imurl")String imurl);


    /**
     * 登录
     * @param username
     * @param avatarurl
     * @param relatedacc
     * @param utype
     * @return 登录返回结果
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<User> login(@Field("username") String username, @Field("avatarurl") String avatarurl, @Field("relatedacc") String relatedacc, @Field("utype") String utype);

    /**
     * 在语言首页设置界面发送以下消息至服务器进行语言切换
     * @param lang 显示语言 zh-CN 中 zh-Hans
     * @param applang 1、华文 0、英文
     * @param articlelang 1、显示华文、英文、双语文章，0：只显示华文或者双语文章，不显示英文文章
     * @return 语言
     */
    @GET("setup/langmode")
    Observable<Void> langmode(@Query("lang")String lang, @Query("applang")String applang, @Query("articlelang")String articlelang);

    /**
     * 发表评论
     * @param param
     * @return CommentResult
     */
    @FormUrlEncoded
    @POST("comments")
    Observable<CommentResult> postComment(@Field("param")String param);

    /**
     * 获取评论数
     * @param tid 新闻id
     * @param type 1：图文，2：gif，3：视频
     * @return Comment count
     */
    @GET("comments/count/tid")
    Observable<CommentCount> getCommentCount(@Query("tid")String tid, @Query("atype")String type, @Query("sourceid")int sourceId);

    /**
     * 获取评论列表
     * @param tid 文章ID
     * @param p 翻页页面
     * @param lang 语言
     * @return 评论列表
     */
    @GET("comments/list/tid")
    Observable<CommentListResult> getCommentList(@Query("tid")String tid, @Query("p")String p, @Query("lang") String lang, @Query("atype")String type, @Query("sourceid")int sourceId);
    /**
     * 获取评论详情
     */
    @GET("comments/list/reply")
    Observable<CommentDetailResult> getCommentDetail(@Query("cid")String cid, @Query("p")String p, @Query("lang") String lang, @Query("atype")String type, @Query("sourceid")int sourceId);

    /**
     * 删除评论接口
     * @param param param JSON参数
     * @return 删除结果
     */
    @FormUrlEncoded
    @POST("comments/delete")
    Observable<Void> delComment(@Field("param")String param);

    /**
     * 点赞评论
     * @param param param JSON参数
     * @return 点赞评论Result
     */
    @FormUrlEncoded
    @POST("comments/digg")
    Observable<Void> likeComment(@Field("param")String param);

    /**
     * 举报评论
     * @param param param JSON参数
     * @return 举报评论Result
     */
    @FormUrlEncoded
    @POST("comments/report")
    Observable<Void> reportComment(@Field("param")String param);
    /**
     * 读取全局配置
     * @param lang 语言代码
     * @return 返回
     */
    @GET("config/global")
    Observable<GlobalConfig> getGlobalConfig(@Query("lang") String lang);

    /**
     * 阅读段子新闻文章
     * @param path 路径
     * @param tid id
     * @param cid 频道id
     * @param lang 语言 zh-Hans
     * @return HolgaResultDetail 数据实体类
     */
    @GET("article/{path}")
    Observable<HolgaResultDetail> getHolgaArticle(@Path("path") String path, @Query("tid") String tid, @Query("cid") int cid, @Query("lang") String lang, @Query("atype") String atype, @Query("stid") String stid, @Query("pf") String pf, @Query("sourceid") int sourceId);

    /**
     * Holga UGC 获取内容详情接口
     * @param tid 文章UUID
     * @param lang 语言
     * @return HolgaUgcDetail Model
     */
    @GET("lolu/article/{detailFrom}")
    Observable<UgcDetailResult> getHolgaUgcDetail(@Path("detailFrom") String detailFrom, @Query("cid") int cid, @Query("lang") String lang, @Query("tid") String tid, @Query("atype") String atype, @Query("sourceid") int sourceId, @Query("pf") String pf, @Query("stid")int stid);

    /**
     * 获取文章数据
     * @param act a:文字 g:gif v:video
     * @param cid 栏目CID
     * @param lang 语言 zh-Hans
     * @return HolgaListData
     */
    @GET("{type}/{act}")
    Observable<HolgaResult> getHolgaGif(@Header("ma-header") String header, @Path("type") String type, @Path("act") String act, @Query("cid") int cid, @Query("lang") String lang);

    /**
     * 获取UGC文章数据
     * @param header 刷新header 设置下拉刷新标志
     * @param act a:文字 g:gif v:视频
     * @param cid 栏目CID
     * @param lang 语言
     * @return HolgaResult
     */
    @GET("lolu/{type}/{act}")
    Observable<HolgaUgcResult> getHolgaUgcData(@Header("X-Requested-With") String header, @Path("type") String type, @Path("act") String act, @Query("cid") int cid, @Query("lang") String lang);

    /**
     * 获取文章相关数据
     * @param path a:txt g:gif v:视频
     * @param tid 文章的id
     * @param lang 语言 zh-Hans
     * @return VideoResult
     */
    @GET("article/{path}")
    Observable<HolgaResultRelated> getHolgadataRelated(@Path("path")String path, @Query("tid")String tid, @Query("lang")String lang, @Query("atype") String atype, @Query("sourceid") int sourceId);

    /**
     * 获取栏目数据
     * @param header (设置下拉刷新标志)
     * @param type 请选择 g：图片(gif) ；v：视频; d:段子(a:文字)
     * @param act top 时支持下拉刷新
     * @param cid 栏目 id
     * @param lang 语言 zh-Hans
     * @param abtestKey ABTest key
     */
    @GET("{type}/{act}")
    Observable<HolgaResult> getHolgadata(@Header("ma-header") String header, @Path("type")String type, @Path("act")String act,
                                         @Query("cid") int cid, @Query("lang") String lang, @Query("from") String abtestKey, @Query("ad") String ad);

    /**
     * 新闻不喜欢接口
     * @param tid 文章tid (id)
     * @param val 举报内容
     * @param cid 频道id
     * @param lang 语言
     */
    @GET("article/dislike")
    Observable<String> getHolgadataDis(@Query("tid") String tid, @Query("val") String val, @Query("cid") int cid, @Query("atype")String type, @Query("sourceid") int sourceId, @Query("lang") String lang);

    /**
     * 喜欢新闻接口
     * @param val 标识符 a：图文；v：推荐；d：段子
     * @param cid 频道CID
     * @param tid 文章id
     * @param lang 语言
     */
    @GET("article/like")
    Observable<LikeBean> getLikeInfo(@Query("tid") String tid, @Query("atype") String type, @Query("val") String val, @Query("cid") int cid, @Query("lang") String lang, @Query("sourceid") int sourceId, @Query("stid") int stid);

    /**
     * 点击推送时通知服务器
     * @param tids 文章id列表
     * @param tid 文章id
     * @param lang 语言
     * @return Result
     */
    @FormUrlEncoded
    @POST("article/pushtopic")
    Observable<HolgaPush> getHolgaPush(@Field(value = "tids")JSONArray tids, @Header("tid") String tid, @Query("lang") String lang);

    /**
     * 获取 share 相关数据
     * @param act share:分享
     * @param tid 文章的id
     * @param lang 语言 对应的当前使用的语言设置:zh-Hans/en
     * @param type a：文字;d:段子;g:图集;v:视频
     * @param sourceId 2:holga 1:holagp
     * @return String
     */
    @GET("article/share")
    Observable<String> getShare(@Query("tid") String tid, @Query("site") String act, @Query("lang") String lang, @Query("atype") String type, @Query("sourceid") int sourceId);

    /**
     * 不支持FB分享接口
     * @param tid tid
     * @param uid 用户id
     * @param sourceId 平台来源
     * @param type 类型 （a:文字, v:视频）
     */
    @GET("article/copylink")
    Observable<Void> getCopylink(@Query("tid") String tid, @Query("uid") String uid, @Query("sourceid") String sourceId, @Query("atype") String type);

    /**
     * 上报视频推荐事件数据
     * @param cid 频道ID
     * @param tid 视频tid
     * @param atype 视频类型
     * @param sourceId 平台来源
     * @param type 来源页面（0：频道页面、1：文章详情页面）
     */
    @GET("log/video/play/recommend/list")
    Observable<Void> recommendList(@Query("cid") String cid, @Query("tid") String tid, @Query("atype")String atype, @Query("sourceid") int sourceId, @Query("stid") int type);
    /**
     * 上报视频推荐事件数据
     * @param cid 频道ID
     * @param tid 视频推荐列表项tid
     * @param atype 视频类型
     * @param sourceId 平台来源
     * @param type 来源页面（0：频道页面，1：文章详情页面）
     */
    @GET("log/video/play/recommend/detail")
    Observable<Void> recommendDetail(@Query("cid") String cid, @Query("tid") String tid, @Query("atype")String atype, @Query("sourceid") int sourceId, @Query("stid") int type);

    /**
     * 上报视频相关推荐事件数据
     * @param cid 频道ID
     * @param tid 视频推荐列表项tid
     * @param atype 视频类型
     * @param sourceId 平台来源
     */
    @GET("log/video/play/related/detail")
    Observable<Void> relatedDetail(@Query("cid") String cid, @Query("tid") String tid, @Query("atype") String atype, @Query("sourceid") int sourceId);

    /**
     * 更新用户设置信息
     * @param nickName 昵称
     * @param avatarurl 图像URL
     * @return Void
     */
    @FormUrlEncoded
    @POST("user/info/update")
    Observable<Void> updateUserInfo(@Field("nickname") String nickName, @Field("avatar") String avatarurl);

    /**
     * 更新用户设置信息
     * @param nickname 昵称
     * @param avatar 头像地址
     * @param gender 性別
     * @param birthday 出生日期
     * @param education 学历
     * @param desc 个人描述
     * @return Result
     */
    @FormUrlEncoded
    @POST("user/info/update")
    Observable<Void> updateUserInfo(@Field("nickname")String nickname, @Field("avatar")String avatar, @Field("gender")String gender, @Field("birthday")String birthday, @Field("education")String education, @Field("describe")String desc);

    /**
     * 上报下载
     * @param act stid
     * @param cid 频道CID
     * @param tid 文章id
     * @return LogResult
     */
    @GET("log/resource/download")
    Observable<LogResult> logDownload(@Query("cid") int cid, @Query("tid") String tid, @Query("stid") int act, @Query("atype") String type, @Query("sourceid") int sourceId);

    /**
     * 下载取消反馈
     * @param act stid
     * @param cid 频道CID
     * @param tid 文章id
     * @return LogResult
     */
    @GET("log/resource/download/feedback/cancel")
    Observable<LogResult> logDownloadCancel(@Query("cid") int cid, @Query("tid") String tid, @Query("stid") int act, @Query("atype") String type, @Query("sourceid") int sourceId);

    /**
     * 下载失败反馈
     * @param act stid
     * @param cid 频道CID
     * @param tid 文章id
     * @return LogResult
     */
    @GET("log/resource/download/feedback/fail")
    Observable<LogResult> logDownloadFailed(@Query("cid") int cid, @Query("tid") String tid, @Query("stid") int act, @Query("atype") String type, @Query("sourceid") int sourceId);

    /**
     * 下载成功反馈
     * @param act stid
     * @param cid 频道CID
     * @param tid 文章id
     * @return LogResult
     */
    @GET("log/resource/download/feedback/succ")
    Observable<LogResult> logDownloadSuccess(@Query("cid") int cid, @Query("tid") String tid, @Query("stid") int act, @Query("atype") String type, @Query("sourceid") int sourceId);

    /**
     * 举报新闻
     * tag 选中的标签序号的集合
     * desc 用户填写的描述内容
     * @return Void
     */
    @FormUrlEncoded
    @POST("article/report")
    Observable<Void> sendReport(@Query("cid") int cid, @Query("tid")String tid, @Query("lang")String lang, @Query("atype")String type, @Query("sourceid") int sourceId, @Query("stid") int stid, @Field("val")String tag, @Field("desc")String desc);

    /**
     * 获取关注数据
     * @param act 操作
     * @param lang 语言 zh-Hans
     * @return Subfollow
     */
    @GET("subscribe/{act}")
    Observable<Subfollow> getFollow(@Path("act") String act, @Query("tid") String tid, @Query("lang") String lang);

    /**
     * 版本升级
     */
    @GET("app/upgrade/{path}")
    Observable<UpdateResult> checkUpdate(@Path("path")String path, @Query("lang")String lang);

    /**
     * 版本升级意见反馈
     * @param from 点击位置
     * @param id id
     */
    @GET("app/upgrade/feedback")
    Observable<Void> updateFeedback(@Query("id") String id, @Query("from") String from, @Query("lang") String lang);

    //版本升级系统反馈
    @GET("app/upgrade/sysfeedback")
    Observable<Void> updateSysFeedback(@Query("id") String id, @Query("from") String from, @Query("lang") String lang);

    /**
     * 上报设备信息
     * @param pushdid 推送设备id
     * @param lang 显示语言 zh-CN 中 zh-Hans
     * @param resx 设备分辨率宽
     * @param resy 设备分辨率高
     * @param pmodel 手机型号
     * @param osversion 手机操作系统版本号
     * @param vendor 手机品牌
     * @param country 国家
     * @param city 城市
     * @param lat 纬度
     * @param lon 经度
     * @return BaseBean
     */
    @FormUrlEncoded
    @POST("device/setinfo")
    Observable<BaseBean> setInfo(@Field("pushdid") String pushdid, @Field("lang") String lang, @Field("resx") String resx, @Field("resy") String resy,
                                 @Field("pmodel") String pmodel, @Field("osversion") String osversion, @Field("vendor") String vendor, @Field("country") String country,
                                 @Field("city") String city, @Field("lat") String lat, @Field("lon") String lon);
    /**
     * 获取文章 sublist 标识的数据(包含频道和话题)
     * @param act 标识符
     * @param index 获取下一页的数据
     * @param lang 显示语言 zh-CN 中 zh-Hans
     * @return Sublist
     */
    @GET("subscribe/{act}")
    Observable<Sublist> getSublist(@Path("act") String act, @Query("index") int index, @Query("lang") String lang);

    /**
     * One page of a we-media channel's articles (act "detail"), paged like getSublist.
     */
    @GET("subscribe/{act}")
    Observable<HolgaResultSub> getDetail(@Header("ma-header") String header, @Path("act") String act, @Query("tid") String tid, @Query("index") int index, @Query("lang") String lang);

    /**
     * from and size act as offset paging. With from 20 and size 10, the call asks for items
     * starting after the first twenty, ten at a time. Both are ints and are always sent.
     */
    @GET("lolu/article/list/foruser")
    Observable<HolgaHomePageResult> getUserHomePageData(@Header("X-Requested-With") String header, @Query("lang") String lang, @Query("cid") int cid, @Query("authorid") String authorId, @Query("from") int index, @Query("size") int size);

    /**
     * 获取User 设置页面的信息
     * @return UserSettingInfoBean
     */
    @GET("user/info/toupdate")
    Observable<UserSettingInfoBean> getSettingUserInfo();


    /**
     * 用户设置情报
     * @param lang 显示语言 zh-CN 中 zh-Hans
     * @param applang 1、华文 0、英文
     * @param quickread 快速阅读
     * @param push 推送
     * @param netmode 网络模式
     * @return Void
     */
    @GET("userconfig/update")
    Observable<Void> updateUserConfig(@Query("lang") String lang, @Query("applang") String applang, @Query("quickread") String quickread, @Query("push") String push, @Query("netmode") String netmode);

    /**
     * 获取推送数据
     * @return PushData
     */
    @GET("push/inter")
    Observable<PushData> pushdata(@Query("lang")String lang, @Query("pushon")String pushon, @Query("pmodel")String pmodel, @Query("osversion")String osversion);

    /**
     * 设置 PUSH 信息
     * @param val 1：push 推送开启，0：push 推送关闭
     * @param lang 显示语言 zh-CN 中 zh-Hans
     */
    @GET("setup/push")
    Observable<String> pushset(@Query("val") String val, @Query("lang")String lang);

    /**
     *  用户申请媒体号
     * @param name 申请人 名字
     * @param email 邮箱
     * @param whatsapp Whatsapp
     * @param facebook Facebook
     * @param instagram Instagram
     * @return Object
     */
    @FormUrlEncoded
    @POST("cms/apply")
    Observable<Object> joinWeMedia(@Field("name")String name, @Field("email")String email,
                                   @Field("whatsapp")String whatsapp, @Field("facebook")String facebook, @Field("instagram") String instagram);

    /**
     * Holga UGCReview 页面点赞
     * @param tid 文章UUID
     * @param atype 文章发文类型
     * @return Result
     */
    @GET("article/ugc/audit/like")
    Observable<Void> reviewLike(@Header("X-Requested-With") String header, @Query("lang") String lang, @Query("tid")String tid, @Query("atype") int atype);

    /**
     * Holga UGCReview 页面踩
     * @param tid 文章UUID
     * @param atype 文章发文类型
     * @return Result
     */
    @GET("article/ugc/audit/dislike")
    Observable<Void> reviewDisLike(@Header("X-Requested-With") String header, @Query("lang") String lang, @Query("tid")String tid, @Query("atype") int atype);

    /**
     * Holga UGCReview 页面举报
     * @param tid 文章UUID
     * @param sourceid 平台来源
     * @param atype 文章发文类型
     * @param message 举报内容
     * @return Result
     */
    @GET("article/ugc/audit/report")
    Observable<Void> reviewReport(@Header("X-Requested-With") String header, @Query("lang") String lang, @Query("tid")String tid, @Query("val")String message, @Query("atype") String atype, @Query("sourceid") int sourceid);

    /**
     * 获取待审核文章
     * @return AuditResult
     */
    @GET("lolu/article/getaudit")
    Observable<UgcReviewResult> getReviewArticle(@Header("X-Requested-With") String header, @Query("lang") String lang);

    /**
     * 删除UGC文章
     * @param tid 文章UUID
     * @return AuditResult
     */
    @GET("lolu/article/delete")
    Observable<UgcReviewResult> deleteUgcArticle(@Query("tid")String tid, @Query("lang")String lang, @Query("atype")String type, @Query("sourceid") int sourceid);

    /**
     * UGC发布文章接口 post
     * @param userUid 用户UID
     * @return PublishBean
     */
    @Headers("Content-Type: application/json")
    @POST("lolu/article/publish")
    Observable<PublishBean> publishArticle(@Query("pcode") String userUid, @Query("cid") int cid, @Body RequestBody body);

    /**
     * 获取UGC UserHomePage Data
     * @return UserInfoResult
     */
    @GET("user/info/index")
    Observable<UserInfoResult> getUserHomePageInfo(@Query("authorid") String authorId);

    /**
     * 获取频道配置
      * @return ChannelConfig
     */
    @GET("channel/conf/get")
    Observable<ChannelConfig> getChannelConfig();

}
