/*
 * Maps a paged response: Gson reads the JSON key items into holgasub, next to a page index and a
 * status code.
 */
package com.valvato.nomalbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolgaResultSub {

	
		public String scode;

		public Page page;
	
		public class Page
		{
			@SerializedName("items")
			public List<SubDetail> holgasub;
			public String index;
		}
}
