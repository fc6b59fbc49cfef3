/*
 * Keeps every response field except succ as a String, including code and status.
 */
package com.valvato.nomalbean;

/**
 * 登陆的返回字段
 *
 */
public class LogResult {

    public String code;

    public String status;

    public String data;

    public String msg;

    public boolean succ;

}
