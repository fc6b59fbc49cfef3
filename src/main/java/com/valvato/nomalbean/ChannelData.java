/*
 * Holds one channel layout: a scope flag and two ChannelBean lists for the top and bottom areas.
 */
package com.valvato.nomalbean;

import java.util.List;

public class ChannelData {

	/**
	 * 0 是常驻，1是可编辑
	 */
	private int scope;

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}
	
	/**
	 * Both lists start null, and the scope value puts no limit on what they hold.
	 */
	private List<ChannelBean> topChannels;

	private List<ChannelBean> bottomChannels;

	public List<ChannelBean> getTopChannels() {
		return topChannels;
	}

	public void setTopChannels(List<ChannelBean> topChannels) {
		this.topChannels = topChannels;
	}

	public List<ChannelBean> getBottomChannels() {
		return bottomChannels;
	}

	public void setBottomChannels(List<ChannelBean> bottomChannels) {
		this.bottomChannels = bottomChannels;
	}
}
