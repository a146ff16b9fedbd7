package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.IUtils;

/**
 * Where a reply's body goes. The content encodings and decoder class are hidden names.
 */
public abstract class ResponseSource implements ConnectionConfigurer {
	static final String gzipEncoding = IUtils.bytesToString(new byte[]{});
	static final String customEncoding = IUtils.bytesToString(new byte[]{});
	static final String identityEncoding = IUtils.bytesToString(new byte[]{});
	static final String decoderClassName = IUtils.bytesToString(new byte[]{});
}
