package com.belsanex.ganga.yijie.pay;

/**
 * The body of a channel's request; RequestSender gives it the request code.
 */
public class ParamWriter extends ParamsBase {
	public ParamWriter() {
		super(0);
	}

	public final void writeString(String s, int lenBytes) {
		getBuffer().writeString(s, lenBytes);
	}
}
