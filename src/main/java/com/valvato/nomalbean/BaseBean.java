package com.valvato.nomalbean;

/**
 * scode is a String, so compare the codes listed below as text, e.g. "200", not 200.
 */
public class BaseBean {

	public String  scode;
	public String  sinfo;
	
	/**
	 * scode说明
	 * 	100：未登陆
	 *  200：请求成功
	 *  403：请求被禁止
	 *  404：找不到该页面
	 *  405：请求过期（Signature过期）
	 *  500：服务器内部错误
	 *  501: 必要参数未添加
	 *  
	 */
}
