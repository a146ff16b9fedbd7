package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ParseResult;

/** The reply to CHECK_VERIFY: the state of the check, the code to go on with and the server's message. */
final class VerifyResult extends ParseResult {
	int result;
	String code;
	String msg;

	VerifyResult(int length) {
		super(length);
	}
}
