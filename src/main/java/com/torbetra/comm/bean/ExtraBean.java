/*
 * Serializable holder of six string fields. Each getter turns a null field into an empty string
 * and stores it, so a getter never returns null. Setters store the value as given, including null.
 */
package com.torbetra.comm.bean;

import java.io.Serializable;

public class ExtraBean implements Serializable {

	private String extra1;
	private String extra2;
	private String extra3;
	private String extra4;
	private String extra5;
	private String extra6;

	/**
	 * The first call on a null field writes "" back, so the field stays non-null afterwards even
	 * if it was never set.
	 */
	public String getExtra1() {
		if (extra1 == null) {
			extra1 = "";
		}
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		if (extra2 == null) {
			extra2 = "";
		}
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		if (extra3 == null) {
			extra3 = "";
		}
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra4() {
		if (extra4 == null) {
			extra4 = "";
		}
		return extra4;
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public String getExtra5() {
		if (extra5 == null) {
			extra5 = "";
		}
		return extra5;
	}

	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}

	public String getExtra6() {
		if (extra6 == null) {
			extra6 = "";
		}
		return extra6;
	}

	public void setExtra6(String extra6) {
		this.extra6 = extra6;
	}

}
