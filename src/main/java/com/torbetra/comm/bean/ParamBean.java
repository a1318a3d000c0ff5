/*
 * Serializable holder of fifteen string parameters that follow one pattern: each getter replaces a
 * null field with "" and saves it, and each setter stores whatever it is given. The serialized
 * form therefore depends on which getters have run. A field that was read is written as "", while
 * one that was never read or set stays null.
 */
package com.torbetra.comm.bean;

import java.io.Serializable;

public class ParamBean implements Serializable {

	/**
	 * Fields start null; only the setters and the null-to-empty step in the getters change them.
	 */
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String param6;
	private String param7;
	private String param8;
	private String param9;
	private String param10;

	/**
	 * param11 to param15 follow exactly the same rules as the first ten.
	 */
	private String param11;
	private String param12;
	private String param13;
	private String param14;
	private String param15;

	/**
	 * For example, setParam1(null) followed by getParam1() returns "" and leaves param1 equal to
	 * "".
	 */
	public String getParam1() {
		if (param1 == null) {
			param1 = "";
		}
		return param1;
	}

	/**
	 * No trimming or checks are done; a null stored here becomes "" again on the next getParam1
	 * call.
	 */
	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		if (param2 == null) {
			param2 = "";
		}
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		if (param3 == null) {
			param3 = "";
		}
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public String getParam4() {
		if (param4 == null) {
			param4 = "";
		}
		return param4;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	public String getParam5() {
		if (param5 == null) {
			param5 = "";
		}
		return param5;
	}

	public void setParam5(String param5) {
		this.param5 = param5;
	}

	public String getParam6() {
		if (param6 == null) {
			param6 = "";
		}
		return param6;
	}

	public void setParam6(String param6) {
		this.param6 = param6;
	}

	public String getParam7() {
		if (param7 == null) {
			param7 = "";
		}
		return param7;
	}

	public void setParam7(String param7) {
		this.param7 = param7;
	}

	public String getParam8() {
		if (param8 == null) {
			param8 = "";
		}
		return param8;
	}

	public void setParam8(String param8) {
		this.param8 = param8;
	}

	public String getParam9() {
		if (param9 == null) {
			param9 = "";
		}
		return param9;
	}

	public void setParam9(String param9) {
		this.param9 = param9;
	}

	public String getParam10() {
		if (param10 == null) {
			param10 = "";
		}
		return param10;
	}

	public void setParam10(String param10) {
		this.param10 = param10;
	}

	public String getParam11() {
		if (param11 == null) {
			param11 = "";
		}
		return param11;
	}

	public void setParam11(String param11) {
		this.param11 = param11;
	}

	public String getParam12() {
		if (param12 == null) {
			param12 = "";
		}
		return param12;
	}

	public void setParam12(String param12) {
		this.param12 = param12;
	}

	public String getParam13() {
		if (param13 == null) {
			param13 = "";
		}
		return param13;
	}

	public void setParam13(String param13) {
		this.param13 = param13;
	}

	public String getParam14() {
		if (param14 == null) {
			param14 = "";
		}
		return param14;
	}

	public void setParam14(String param14) {
		this.param14 = param14;
	}

	/**
	 * Like the other fourteen getters, it cannot return null.
	 */
	public String getParam15() {
		if (param15 == null) {
			param15 = "";
		}
		return param15;
	}

	public void setParam15(String param15) {
		this.param15 = param15;
	}

}
