/*
 * Models a channel configuration response: a status envelope of code, status, success flag and
 * message, plus a ConfigData payload. ConfigData carries version numbers and one ChannelData list
 * for each of English, Hindi, Marathi and Tamil. Each ChannelData holds top and bottom channel
 * lists.
 */
package com.valvato.nomalbean;

import java.util.List;

public class ChannelConfig {
	
	private int code;
	private int status;
	private boolean succ;

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	private String msg;
	
	/**
	 * The field is named data while its accessors are getConfigData and setConfigData, so
	 * field-based mapping uses the key data and getter-based mapping uses configData.
	 */
	private ConfigData data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ConfigData getConfigData() {
		return data;
	}

	public void setConfigData(ConfigData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing ChannelConfig; creating
	 * one directly needs an outer instance, as in outer.new ConfigData().
	 */
	public class ConfigData
	{
		private int officialId;
		private int officialVersion;
		
		private int customVersion;

		/**
		 * Each language list starts null and stays so unless set, so callers must handle null as
		 * well as empty.
		 */
		private List<ChannelData> dataEnglish;

		private List<ChannelData> dataHindi;

		private List<ChannelData> dataMarathi;

		private List<ChannelData> dataTamil;

		public int getOfficialId() {
			return officialId;
		}

		public void setOfficialId(int officialId) {
			this.officialId = officialId;
		}

		public int getOfficialVersion() {
			return officialVersion;
		}

		public void setOfficialVersion(int officialVersion) {
			this.officialVersion = officialVersion;
		}

		public int getCustomVersion() {
			return customVersion;
		}

		public void setCustomVersion(int customVersion) {
			this.customVersion = customVersion;
		}
		
		public List<ChannelData> getDataEnglish() {
			return dataEnglish;
		}

		public void setDataEnglish(List<ChannelData> dataEnglish) {
			this.dataEnglish = dataEnglish;
		}

		public List<ChannelData> getDataHindi() {
			return dataHindi;
		}

		public void setDataHindi(List<ChannelData> dataHindi) {
			this.dataHindi = dataHindi;
		}

		public List<ChannelData> getDataMarathi() {
			return dataMarathi;
		}

		public void setDataMarathi(List<ChannelData> dataMarathi) {
			this.dataMarathi = dataMarathi;
		}

		public List<ChannelData> getDataTamil() {
			return dataTamil;
		}

		public void setDataTamil(List<ChannelData> dataTamil) {
			this.dataTamil = dataTamil;
		}

	}

	
}
