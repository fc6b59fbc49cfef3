/*
 * Holds a channel group id and its title in four languages. The constructor sets all five values
 * at once, and each can be changed later through its setter.
 */
package com.valvato.nomalbean;

public class GroupChannel {

	private int id;
	
	private String titleEnglish;
	
	private String titleHindi;
	
	private String titleMarathi;
	
	private String titleTamil;
	
	/**
	 * Arguments are not checked, so null titles are kept, and with no no-argument constructor
	 * every new instance must be given all five values here.
	 */
	public GroupChannel(int _id,String te,String th,String tm,String tt)
	{
		id = _id;
		titleEnglish = te;
		titleHindi = th;
		titleMarathi = tm;
		titleTamil = tt;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitleEnglish() {
		return titleEnglish;
	}

	public void setTitleEnglish(String titleEnglish) {
		this.titleEnglish = titleEnglish;
	}

	public String getTitleHindi() {
		return titleHindi;
	}

	public void setTitleHindi(String titleHindi) {
		this.titleHindi = titleHindi;
	}

	public String getTitleMarathi() {
		return titleMarathi;
	}

	public void setTitleMarathi(String titleMarathi) {
		this.titleMarathi = titleMarathi;
	}

	public String getTitleTamil() {
		return titleTamil;
	}

	public void setTitleTamil(String titleTamil) {
		this.titleTamil = titleTamil;
	}
	
}
