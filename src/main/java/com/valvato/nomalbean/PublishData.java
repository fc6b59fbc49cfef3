/*
 * Describes content to publish: text, a nullable Integer length, two lists of Images, a language
 * int and a play URL.
 */
package com.valvato.nomalbean;

import java.util.List;

public class PublishData {

	public List<Images> covers;
	public int atype;
	public String content;
	public Integer contentLen;
	public List<Images> images;
	public int lang;
	public String playUrl;

	public class Images {
		public int h;
		public int s;
		public String url;
		public int w;
	}
}
