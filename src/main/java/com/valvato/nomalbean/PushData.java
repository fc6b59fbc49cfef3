/*
 * Holds one push message's fields, mostly as Strings. The Integer fields stay null until set, so
 * unboxing them needs a null check.
 */
package com.valvato.nomalbean;

public class PushData {

	public String atype;
	public String img;
	public Integer inPushInterval;
	public Integer inPushRetryInterval;
	public String lang;
	public String order;
	public String sourceId;
	public String sroute;
	public String tids;
	public Integer timestamp;
	public String title;
	public String uid;

}
