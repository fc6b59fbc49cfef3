/*
 * Wraps the award service's HTTP requests and turns each reply into a call on one registered
 * callback. Each request method sends its call through the AwardApi client made in the
 * constructor. Most handlers check for an HTTP 200 reply whose Gson JsonObject body has an integer
 * status of 200 and a code of 0. Where a reply carries data, that element is turned back into text
 * with toString and mapped to beans by fastjson before the matching success method is called.
 * Failures become an HttpError tagged with one of the API_* strings and go to didreciveError. The
 * callback field is read only when a reply or failure arrives, so while it is null, results are
 * dropped.
 */
package com.valvato.utils.ApiBusinessLogicLayer;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.api.AwardApi;
import com.valvato.greenbean.award.AwardExchangeBean;
import com.valvato.greenbean.award.AwardProductBean;
import com.valvato.greenbean.award.CheckInInfo;
import com.valvato.greenbean.award.HttpError;
import com.valvato.greenbean.award.UserBean;
import com.valvato.greenbean.award.UserFriendAndGainBean;
import com.valvato.greenbean.award.UserGainRecordListBean;
import com.valvato.greenbean.award.UserProfileBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwardBusinessLogicLayer {
    /**
     * Each API_* string holds its own name and is passed to HttpError.setApiName, so a single
     * didreciveError handler can tell which request produced an error. They are public instance
     * fields rather than constants, so each instance has its own set.
     */
    public String API_REGISTER = "API_REGISTER";
    public String API_LOGOUT = "API_LOGOUT";
    public String API_PROFILE = "API_PROFILE";
    public String API_BEINVITE = "API_BEINVITE";
    public String API_CHECKININFO = "API_CHECKININFO";
    public String API_DO_CHECKIN = "API_DO_CHECKIN";
    public String API_FRIENDLIST = "API_FRIENDLIST";
    public String API_RECENTGAIN = "API_RECENTGAIN";
    public String API_PRODUCTLIST = "API_PRODUCTLIST";
    public String API_EXCHANGELIST = "API_EXCHANGELIST";
    public String API_BUYPRODUCT = "API_BUYPRODUCT";
    public String API_ACTIVE = "API_ACTIVE";

    /**
     * Read through the outer instance each time a reply or failure arrives, not captured when the
     * request is sent. A callback set or replaced after a request was sent therefore still gets
     * that request's result, and while it is null every result is discarded.
     */
    private AwardCallBack callBack;
    /**
     * Obtained once from the constructor's context; every request this class sends goes through
     * this client, so all instances share whatever configuration ApiService gives it.
     */
    private AwardApi apiService;
    private Context mContext ;

    /**
     * Only obtains the API client and stores the context; no request is sent until one of the
     * request methods is called, and setCallBack should come before that so results are delivered.
     */
    public AwardBusinessLogicLayer(Context context) {
        this.apiService = ApiService.getAwardService(context);
        mContext = context;
    }

    /**
     * Replaces any earlier callback outright; setting null stops delivery of later results,
     * including those for requests already in flight.
     */
    public void setCallBack(final AwardCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns -1 when the key is absent, when the value is an object, array or JSON null, or when
     * it cannot be parsed as an integer. Because -1 never equals the expected status 200 or code
     * 0, such replies fall into an error branch instead of throwing. For example, a status sent as
     * the string "200" reads as 200, while "ok" reads as -1.
     */
    private static int readInt(JsonObject body, String key) {
        JsonElement element = body.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return -1;
        }
        // For a primitive that is not a number, getAsInt parses its text and throws
        // NumberFormatException on something like true or a word; that case maps to the same -1.
        try {
            return element.getAsInt();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Unlike the other requests, this one goes through RetrofitManager.load with a
     * DefaultSubscriber, so the reply arrives already parsed as a UserBean rather than as a raw
     * JsonObject.
     */
    public void awardRegister(String nickname, String avatar, String loginType) {
        // Register succeeds only when the body has status 200 and code 0; every other outcome,
        // a transport error included, becomes an error tagged API_REGISTER with code 110.
        RetrofitManager.getInstance().load(apiService.userRegister(nickname, avatar, loginType), new DefaultSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // A null bean also counts as failure. In that case onResultError is called
                // directly with null, which works because the error path never reads its exception
                // argument.
                if (userBean != null && userBean.getStatus() == 200 && userBean.getCode() == 0) {
                    if (callBack != null) {
                        callBack.registerSuccessWithUser(userBean);
                    }
                } else {
                    onResultError(null);
                }
            }

            @Override
            protected void onResultError(Exception e) {
                // A new HttpError is built for each failure, always with code 110 and
                // API_REGISTER, so a rejected registration and a transport failure look the same
                // to the callback.
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setApiName(API_REGISTER);
                // Every generic failure in this class uses this same message text; the only other
                // messages are repeat checkin, lack of balance and lack of product, so the message
                // tells apart only those cases.
                httpError.setMsg("傻了吧");
                if (callBack != null) {
                    callBack.didreciveError(httpError);
                }
            }
        });
    }

    //Logout
    public void awardLogout(String openId) {
        // enqueue returns at once. Retrofit calls onResponse for any HTTP answer, including error
        // codes, and onFailure only when no answer was received or it could not be read.
        apiService.userLogout(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-200 HTTP code, or no callback set, goes to the final else; with a null
                // callback that branch builds an error and then delivers nothing.
                if (callBack != null && response.code() == 200) {

                    // A null body is reported as an error rather than read, so readInt below
                    // always gets an object.
                    if (response.body() != null) {

                        // The status and code fields are read through readInt, so a missing or
                        // non-numeric value leads to the error branches below.
                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        // Only status 200 together with code 0 counts as success. For example,
                        // {"status":200,"code":5} reaches the error under the code check, and
                        // {"status":500,"code":0} reaches the outer else.
                        if (status == 200) {
                            if (status == 200) {
                                if (code == 0) {
                                    if (callBack != null) {
                                        callBack.logoutSuccess();
                                    }
                                } else {

                                    // No HttpError built from a reply in this method gets
                                    // setErrorCode, so its code is whatever HttpError starts with;
                                    // only onFailure here sets 110.
                                    HttpError httpError = new HttpError();
                                    httpError.setApiName(API_LOGOUT);
                                    httpError.setMsg("傻了吧");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setApiName(API_LOGOUT);
                                httpError.setMsg("傻了吧");
                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setApiName(API_LOGOUT);
                            httpError.setMsg("傻了吧");

                            if (callBack != null) {
                                callBack.didreciveError(httpError);
                            }
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setApiName(API_LOGOUT);
                        httpError.setMsg("傻了吧");

                        if (callBack != null) {
                            callBack.didreciveError(httpError);
                        }
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setApiName(API_LOGOUT);
                    httpError.setMsg("傻了吧");
                    if (callBack != null) {
                        callBack.didreciveError(httpError);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // Logs the throwable's localized message under the tag error before reporting; the
                // log text reads onFailure: null when the throwable has no message.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setApiName(API_LOGOUT);
                httpError.setMsg("傻了吧");
                if (callBack != null) {
                    callBack.didreciveError(httpError);
                }
            }
        });
    }

    //User Profile
    public void awardUserProfile(String self, String target) {

    }

    //Invite friend
    public void awardBeInvited(String invite, String beInvite) {

    }

    //check in info
    public void awardCheckinInfo(String openId) {
        // Before reading them, this handler also requires both the code and status keys to be
        // present. A body missing either goes straight to the error in the third else, as a
        // non-numeric value would through readInt.
        apiService.checkInInfo(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null && response.body().get("code") != null && response.body().get("status") != null) {

                        int code = readInt(response.body(), "code");
                        int status = readInt(response.body(), "status");

                        // Status is checked before code, so a reply with status 500 and code 0 is
                        // still an error.
                        if (status == 200) {
                            if (code == 0) {


                                // getAsJsonObject returns the data element as an object. Its
                                // toString text is parsed again by fastjson into CheckInInfo, so
                                // field names are matched by fastjson's rules for that bean, not
                                // Gson's.
                                JsonObject dataDict = response.body().getAsJsonObject("data");

                                if (dataDict != null) {

                                    CheckInInfo checkInInfo = JSON.parseObject(dataDict.toString(), CheckInInfo.class);

                                    if (callBack != null) {
                                        callBack.queryCheckinInfoSuccess(checkInInfo);
                                    }
                                }


                            } else {
                                // Every error from this method carries code 110 and
                                // API_CHECKININFO, whether the HTTP code, body, status or code was
                                // wrong.
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_CHECKININFO);

                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_CHECKININFO);
                            if (callBack != null) {
                                callBack.didreciveError(httpError);
                            }
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_CHECKININFO);
                        if (callBack != null) {
                            callBack.didreciveError(httpError);
                        }
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_CHECKININFO);
                    if (callBack != null) {
                        callBack.didreciveError(httpError);
                    }
                }
            }

            // A transport failure, such as no connection, reports the same code 110 and message as
            // a rejected reply, so the callback cannot tell them apart.
            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_CHECKININFO);
                if (callBack != null) {
                    callBack.didreciveError(httpError);
                }
            }
        });
    }

    //do check in
    public void awardDoCheckin(String openId) {
        // Sends the check-in action for openId. Success carries no payload, so
        // queryCheckinActSuccess is the only signal the action was accepted.
        apiService.checkInAct(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        if (status == 200) {
                            if (status == 200) {
                                // Code 0 is success, code 41 is copied into the error code with
                                // the message repeat checkin, and any other code becomes 110. For
                                // example, {"status":200,"code":41} yields an HttpError with code
                                // 41, while {"status":200,"code":7} yields one with code 110.
                                if (code == 0) {
                                    if (callBack != null) {
                                        callBack.queryCheckinActSuccess();
                                    }
                                } else if (code == 41) {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(code);
                                    httpError.setApiName(API_DO_CHECKIN);
                                    httpError.setMsg("repeat checkin");

                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                } else {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setMsg("傻了吧");
                                    httpError.setApiName(API_DO_CHECKIN);

                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_DO_CHECKIN);
                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_DO_CHECKIN);
                            // Without braces, this if guards only the didreciveError call that
                            // follows; a second statement added here would run even with a null
                            // callback.
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_DO_CHECKIN);
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_DO_CHECKIN);
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // Transport failures report code 110 tagged API_DO_CHECKIN, the same as any
                // rejected reply other than code 41.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_DO_CHECKIN);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //invited friend list
    public void queryFriendList(String openId) {
        // Requests openId's invited friends. On success, the whole data object is mapped to a
        // single UserFriendAndGainBean rather than to a list.
        apiService.friendList(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        if (status == 200) {
                            if (status == 200) {
                                if (code == 0) {
                                    // The data object is looked up once for the check and again
                                    // for parsing. Nothing changes the body in between, so both
                                    // lookups see the same element.
                                    if (response.body().getAsJsonObject("data") != null) {
                                        UserFriendAndGainBean userFriendAndGainBean = JSON.parseObject(response.body().getAsJsonObject("data").toString(), UserFriendAndGainBean.class);

                                        if (callBack != null) {
                                            callBack.queryUserFriendsSuccess(userFriendAndGainBean);
                                        }
                                    }
                                } else {
                                    // Any nonzero code, not only known ones, becomes code 110
                                    // tagged API_FRIENDLIST.
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setMsg("傻了吧");
                                    httpError.setApiName(API_FRIENDLIST);
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_FRIENDLIST);
                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_FRIENDLIST);
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_FRIENDLIST);
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_FRIENDLIST);
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // A transport failure is logged, then reported with code 110 tagged
                // API_FRIENDLIST.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_FRIENDLIST);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //recent gain
    public void userRecentGain(String openId) {
        // Follows the same checks as queryFriendList, but maps the data object to a
        // UserGainRecordListBean and delivers it through queryUserRecentGainSuccess.
        apiService.recentGain(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        // Both conditions must hold. For example,
                        // {"status":200,"code":0,"data":{}} reaches the parse, while
                        // {"status":200,"code":3} becomes code 110 tagged API_RECENTGAIN.
                        if (status == 200) {
                            if (status == 200) {
                                if (code == 0) {
                                    if (response.body().getAsJsonObject("data") != null) {
                                        UserGainRecordListBean userGainRecordListBean = JSON.parseObject(response.body().getAsJsonObject("data").toString(), UserGainRecordListBean.class);

                                        if (callBack != null) {
                                            callBack.queryUserRecentGainSuccess(userGainRecordListBean);
                                        }
                                    }
                                } else {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setMsg("傻了吧");
                                    httpError.setApiName(API_RECENTGAIN);
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_RECENTGAIN);
                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_RECENTGAIN);
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_RECENTGAIN);
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_RECENTGAIN);
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // A transport failure is logged, then reported with code 110 tagged
                // API_RECENTGAIN.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_RECENTGAIN);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //product list
    public void queryProductList() {
        // Takes no user id. The reply's data must be a JSON array, read with getAsJsonArray, and
        // each element becomes one AwardProductBean.
        apiService.productList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        if (status == 200) {
                            if (status == 200) {
                                if (code == 0) {
                                    if (response.body().getAsJsonArray("data") != null) {
                                        JsonArray array = response.body().getAsJsonArray("data");
                                        // The array text is parsed by fastjson's
                                        // JSONArray.parseArray, and new ArrayList copies the
                                        // result, so the callback gets its own list and adding to
                                        // or removing from it leaves the parser's list alone.
                                        List<AwardProductBean> listBean = new ArrayList<>(JSONArray.parseArray(array.toString(), AwardProductBean.class));
                                        if (callBack != null) {
                                            callBack.queryProductListSuccess(listBean);
                                        }
                                    }
                                } else {
                                    // Any nonzero code is reported as 110 tagged API_PRODUCTLIST;
                                    // the list has no code-specific messages.
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setApiName(API_PRODUCTLIST);
                                    httpError.setMsg("傻了吧");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setApiName(API_PRODUCTLIST);
                                httpError.setMsg("傻了吧");
                                if (callBack != null) {
                                    callBack.didreciveError(httpError);
                                }
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setApiName(API_PRODUCTLIST);
                            httpError.setMsg("傻了吧");
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setApiName(API_PRODUCTLIST);
                        httpError.setMsg("傻了吧");
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setApiName(API_PRODUCTLIST);
                    httpError.setMsg("傻了吧");
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // A transport failure is logged, then reported with code 110 tagged
                // API_PRODUCTLIST.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setApiName(API_PRODUCTLIST);
                httpError.setMsg("傻了吧");
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //exchange record list
    public void queryExchangeRecordList(String openId) {
        // Fetches openId's exchange records as a JSON array of AwardExchangeBean, parsed and
        // copied into a new ArrayList in the same way as the product list.
        apiService.exchangeRecordList(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        if (status == 200) {
                            if (status == 200) {
                                if (code == 0) {
                                    if (response.body().getAsJsonArray("data") != null) {
                                        JsonArray array = response.body().getAsJsonArray("data");
                                        List<AwardExchangeBean> listBean = new ArrayList<>(JSONArray.parseArray(array.toString(), AwardExchangeBean.class));
                                        if (callBack != null) {
                                            callBack.queryExchangeSuccess(listBean);
                                        }
                                    }
                                } else if (code == 61) {
                                    // Codes 61 and 62 get their own messages, lack of balance and
                                    // lack of product, but the error code stays 110 here, so a
                                    // caller must compare the message text to tell them apart.
                                    // queryBuyProduct instead passes 61 and 62 through as the
                                    // code.
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setApiName(API_EXCHANGELIST);
                                    httpError.setMsg("lack of balance");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                } else if (code == 62) {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setApiName(API_EXCHANGELIST);
                                    httpError.setMsg("lack of product");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                } else {
                                    // Any other nonzero code gets the generic message and code
                                    // 110.
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setMsg("傻了吧");
                                    httpError.setApiName(API_EXCHANGELIST);
                                    if (callBack != null)
                                        callBack.didreciveError(httpError);
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_EXCHANGELIST);
                                if (callBack != null)
                                    callBack.didreciveError(httpError);
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_EXCHANGELIST);
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_EXCHANGELIST);
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_EXCHANGELIST);
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // A transport failure is logged, then reported with code 110 tagged
                // API_EXCHANGELIST.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_EXCHANGELIST);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //buy product
    public void queryBuyProduct(String openId, String productId) {
        // Asks the server to buy productId for openId. Success carries no payload, so the caller
        // learns nothing about the new balance from this reply.
        apiService.buyProduct(openId, productId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                    if (response.body() != null) {

                        int status = readInt(response.body(), "status");
                        int code = readInt(response.body(), "code");


                        if (status == 200) {
                            if (status == 200) {
                                // Code 0 is success. Codes 61 and 62 are copied into the error
                                // code with their own messages, so a caller can branch on the
                                // code, and any other code becomes 110. For example,
                                // {"status":200,"code":62} yields code 62 with lack of product.
                                if (code == 0) {
                                    if (callBack != null) {
                                        callBack.queryBuyProductSuccess();
                                    }
                                } else if (code == 61) {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(61);
                                    httpError.setApiName(API_BUYPRODUCT);
                                    httpError.setMsg("lack of balance");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                } else if (code == 62) {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(62);
                                    httpError.setApiName(API_BUYPRODUCT);
                                    httpError.setMsg("lack of product");
                                    if (callBack != null) {
                                        callBack.didreciveError(httpError);
                                    }
                                } else {
                                    HttpError httpError = new HttpError();
                                    httpError.setErrorCode(110);
                                    httpError.setMsg("傻了吧");
                                    httpError.setApiName(API_BUYPRODUCT);
                                    if (callBack != null)
                                        callBack.didreciveError(httpError);
                                }
                            } else {
                                HttpError httpError = new HttpError();
                                httpError.setErrorCode(110);
                                httpError.setMsg("傻了吧");
                                httpError.setApiName(API_BUYPRODUCT);
                                if (callBack != null)
                                    callBack.didreciveError(httpError);
                            }
                        } else {
                            HttpError httpError = new HttpError();
                            httpError.setErrorCode(110);
                            httpError.setMsg("傻了吧");
                            httpError.setApiName(API_BUYPRODUCT);
                            if (callBack != null)
                                callBack.didreciveError(httpError);
                        }
                    } else {
                        HttpError httpError = new HttpError();
                        httpError.setErrorCode(110);
                        httpError.setMsg("傻了吧");
                        httpError.setApiName(API_BUYPRODUCT);
                        if (callBack != null)
                            callBack.didreciveError(httpError);
                    }
                } else {
                    HttpError httpError = new HttpError();
                    httpError.setErrorCode(110);
                    httpError.setMsg("傻了吧");
                    httpError.setApiName(API_BUYPRODUCT);
                    if (callBack != null)
                        callBack.didreciveError(httpError);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                // A transport failure is logged, then reported with code 110 tagged
                // API_BUYPRODUCT, so it cannot be confused with the 61 and 62 business errors.
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_BUYPRODUCT);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    //active
    public void logActiveApp(String openId) {
        // Reports app activity for openId. An HTTP reply of any kind produces no callback from
        // this request.
        apiService.activeApp(openId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (callBack != null && response.code() == 200) {

                }

            }
            // Only a transport failure from this request reaches the callback, as code 110 tagged
            // API_ACTIVE.
            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                Log.i("error", "onFailure: " + t.getLocalizedMessage());
                HttpError httpError = new HttpError();
                httpError.setErrorCode(110);
                httpError.setMsg("傻了吧");
                httpError.setApiName(API_ACTIVE);
                if (callBack != null)
                    callBack.didreciveError(httpError);
            }
        });
    }

    /**
     * Declares one success method per kind of request plus didreciveError. The methods this class
     * calls on its callBack field have these same names and argument types.
     */
    public interface AwardCallBackInterface {
        /**
         * None of the code shown calls this method or beInvitedSuccess.
         */
        void queryUserProfileSuccess(final UserProfileBean userProfileBean);

        void beInvitedSuccess();

        /**
         * awardRegister calls this only when the parsed bean is non-null with status 200 and code
         * 0.
         */
        void registerSuccessWithUser(final UserBean userBean);

        /**
         * awardLogout calls this only after an HTTP 200 reply whose body has status 200 and code
         * 0.
         */
        void logoutSuccess();

        /**
         * Gets the data object of a successful awardCheckinInfo reply, mapped by fastjson.
         */
        void queryCheckinInfoSuccess(final CheckInInfo checkInInfo);

        /**
         * A successful awardDoCheckin calls this with no data; a repeat check-in arrives instead
         * through didreciveError with code 41.
         */
        void queryCheckinActSuccess();

        /**
         * Receives a single bean built from the whole data object of a queryFriendList reply.
         */
        void queryUserFriendsSuccess(final UserFriendAndGainBean userFriendAndGainBeanList);

        /**
         * Receives the bean built from the data object of a successful userRecentGain reply.
         */
        void queryUserRecentGainSuccess(final UserGainRecordListBean userRecentGainList);

        /**
         * Receives a new ArrayList copied from the parsed data array of queryProductList.
         */
        void queryProductListSuccess(final List<AwardProductBean> productBeanList);

        /**
         * Receives a new ArrayList of records parsed from the data array of
         * queryExchangeRecordList.
         */
        void queryExchangeSuccess(final List<AwardExchangeBean> exchangeRecordList);

        /**
         * queryBuyProduct calls this on status 200 and code 0; it carries no data.
         */
        void queryBuyProductSuccess();

        /**
         * Receives every failure from this class, and its apiName names the request that failed.
         * The code is 110 except for 41 from awardDoCheckin, 61 or 62 from queryBuyProduct, and
         * awardLogout's reply errors, which never set a code.
         */
        void didreciveError(final HttpError apiError);
    }
}
