package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ParseResult;

/** The reply to PHONE_VERIFY: the code the phone sends and the number it goes to. */
final class PhoneVerifyResult extends ParseResult {
	int result;
	String code;
	String smsChannel;

	PhoneVerifyResult(int length) {
		super(length);
	}
}
