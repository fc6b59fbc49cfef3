/*
 * Defines request status constants kept apart from the result codes: 200 is OK, values in the 100s
 * cover login state, and HTTP-style 4xx and 5xx numbers cover request failures.
 */
package com.valvato.greenbean.award;

public class AwardResponseStatus {
    public static final int OK = 200;
    public static final int NOT_LOGIN = 100;              //未登录
    public static final int TEMP_USER_DISALLOW = 101;     //临时用户不允许操作
    public static final int FORBIDDEN = 403;              //请求被禁止
    public static final int NOT_FOUND = 404;              //找不到该页面
    public static final int REQUEST_EXPIRED = 405;        //请求过期（Signature过期）
    public static final int INTERNAL_ERROR = 500;         //服务器内部错误
    public static final int MISS_PARAMETER = 501;         //参数未添加

}
