/*
 * Defines int result codes for award requests: zero means success, and the nonzero values fall in
 * groups 1, 21-22, 41 and 61-62.
 */
package com.valvato.greenbean.award;

public class AwardResponseCode {
    public static final int REQUEST_SUCCESS = 0;
    public static final int INVALID_USER = 1;       //用户不存在或失效
    public static final int INVALID_CODE = 21;      //邀请码错误
    public static final int INVALID_RELATION = 22;  //已经存在邀请关联关系
    public static final int CHECKIN_ID_REPEAT = 41; //用户已经打卡
    public static final int BALANCE_LACK = 61;      //余额不足
    public static final int PRODUCT_LACK = 62;      //商品库存不足
}
