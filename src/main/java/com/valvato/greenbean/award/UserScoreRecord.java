package com.valvato.greenbean.award;

/**
 * One score record, parsed with fastjson and handed to the web page as JSON. No caller reads its
 * fields.
 */
public class UserScoreRecord {
}
