/*
 * Builds the type-2 order item: callback URL and info, the unit price as a four-byte int, then
 * both extras, each string behind a two-byte length.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.PayInfo;

public final class OrderParams extends ParamsBase {

	public OrderParams(PayInfo payment, String ext1, String ext2) {
		super(2);
		ByteChunk bc = getBuffer();
		// A null callback field is written as an empty string.
		if(payment.callbackUrl == null) {
			bc.writeString("", 2);
		} else {
			bc.writeString(payment.callbackUrl, 2);
		}
		if(payment.callbackInfo == null) {
			bc.writeString("", 2);
		} else {
			bc.writeString(payment.callbackInfo, 2);
		}
		bc.writeInt(payment.unitPrice);
		bc.writeString(ext1, 2);
		bc.writeString(ext2, 2);
	}
	@Override
	public final void onResult() {
	}

}
