package com.valvato.greenbean.award;

/**
 * One product of the award shop, parsed with fastjson and handed to the web page as JSON. No
 * caller reads its fields.
 */
public class AwardProductBean {
}
