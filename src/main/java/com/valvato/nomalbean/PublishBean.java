/*
 * Wraps a publish response whose nested data holds only a uuid string.
 */
package com.valvato.nomalbean;

public class PublishBean {

	public String msg;
	public int code;
	public Data data;
	public boolean succ;
	public int status;

	public class Data {
		public String uuid;
	}
}
