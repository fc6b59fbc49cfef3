/*
 * Combines error code constants with a small mutable error object that holds a code, a message and
 * the name of the API involved.
 */
package com.valvato.greenbean.award;

public class HttpError {

    public static final int OK = 200;
    public static final int NOT_LOGIN = 1;              //未登录
    public static final int ALREADY_REGISTER = 2;       //重复注册
    public static final int NOT_REGISTER = 3;           //没有注册
    /**
     * Differs from AwardResponseCode.INVALID_USER, which is 1, so the two sets cannot be mixed for
     * this case, though 21, 22 and 41 match there.
     */
    public static final int INVALID_USER = 4;           //用户无效
    public static final int INVALID_CODE = 21;          //邀请码错误
    public static final int INVALID_RELATION = 22;      //已经存在邀请关联关系
    public static final int CHECK_ID_REPEAT = 41;       //用户已经打卡
    public static final int TEMP_USER_DISALLOW = 101;   //临时用户不允许操作
    public static final int FORBIDDEN = 403;            //请求被禁止
    public static final int NOT_FOUND = 404;            //找不到该页面
    public static final int INTERNAL_ERROR = 500;       //服务器内部错误

    private int errorCode;
    private String msg;
    private String apiName;

    public String getApiName(){return apiName;}

    public void setApiName(String apiName){this.apiName = apiName;}

    /**
     * Leaves errorCode at 0, which is not one of the listed constants, and both strings null.
     */
    public HttpError() {}

    /**
     * apiName is not set here and stays null until setApiName is called.
     */
    public HttpError(int errorCode,String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }


    public void setErrorCode(int errorCode){this.errorCode = errorCode;}

    public void setMsg(String msg){this.msg = msg;}

    public int getErrorCode(){return errorCode;}

    public String getMsg(){return msg;}
}
