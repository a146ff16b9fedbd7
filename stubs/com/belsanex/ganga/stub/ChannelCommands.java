// Part of the pay server stand-in (see PayServerStub): the pay channels' requests, the Alipay
// order (4, reply 5) and the UnionPay trade number (6, reply 7), and the web pay page. It takes no
// money: the web pay page answers that the user left without paying.
package com.belsanex.ganga.stub;

import com.belsanex.ganga.yijie.pay.Base64;
import com.belsanex.ganga.yijie.pay.ByteChunk;
import com.belsanex.ganga.yijie.pay.ByteCipherHelper;
import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParamItem;
import com.belsanex.ganga.yijie.pay.ParamsBase;
import com.belsanex.ganga.yijie.pay.PayCodes;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class ChannelCommands {
	private static final String PAGE = "/pay/1/q/";
	private static final int STRING_FIELDS = 1 << 4 | 1 << 6 | 1 << 7 | 1 << 8 | 1 << 11 | 1 << 15;
	private int sequence;

	ChannelCommands(PayServerStub server) {
		server.on(PayCodes.ALIPAY_ORDER, new PayServerStub.Command() {
			public void answer(PayServerStub.Request request, List<ParamItem> reply) {
				ByteReader order = request.item(PayCodes.ALIPAY_ORDER);
				boolean priced = !order.readString(2).contains("total_fee=\"0.00\"");
				order.readLong();
				reply(request, order, 3, priced, PayCodes.ALIPAY_RESULT, reply);
			}
		});
		server.on(PayCodes.UNIONPAY_TN, new PayServerStub.Command() {
			public void answer(PayServerStub.Request request, List<ParamItem> reply) {
				ByteReader order = request.item(PayCodes.UNIONPAY_TN);
				for (int i = 0; i < 5; i++) {
					order.readString(2);
				}
				boolean priced = !"0".equals(order.readString(2));
				reply(request, order, 3, priced, PayCodes.UNIONPAY_RESULT, reply);
			}
		});
	}

	/**
	 * Reads the order's last strings and the client information (app id, channel, package,
	 * version, model, channel name); answers a result (0 or 1: no price), a trade number made of
	 * the app id and a running number, and, for UnionPay, a message. A broken request gets no reply.
	 */
	private synchronized void reply(PayServerStub.Request request, ByteReader order, int strings, boolean priced,
			int code, List<ParamItem> reply) {
		for (int i = 0; i < strings; i++) {
			order.readString(2);
		}
		ByteReader client = request.item(PayCodes.CODE_CLIENT_INFO);
		if (order.failed || client == null) {
			return;
		}
		String appId = client.readString(2);
		client.readString(2);
		client.readString(2);
		client.readLong();
		client.readString(2);
		client.readString(2);
		if (client.failed) {
			return;
		}
		ParamsBase result = PayServerStub.replyItem(code);
		result.getBuffer().writeInt(priced ? 0 : 1);
		result.getBuffer().writeString(priced ? appId + "-" + (++sequence) : "", 2);
		if (code == PayCodes.UNIONPAY_RESULT) {
			result.getBuffer().writeString(priced ? "" : "no price", 2);
		}
		reply.add(result);
	}

	/**
	 * GET <web pay url>/pay/1/q/<request>/: a page whose script hands the SDK's interface the key
	 * of the request it read (its nonce in the key's time field) and status 1, unpaid.
	 */
	static byte[] page(String path) {
		int at = path.indexOf(PAGE);
		if (at < 0 || !path.endsWith("/")) {
			return null;
		}
		Long nonce;
		try {
			byte[] request = ByteCipherHelper.decrypt(Base64.decode(path.substring(at + PAGE.length(),
					path.length() - 1)), 7);
			nonce = new ByteReader(request).readInt() == 303692378 ? nonce(request, 5, 1, 0) : null;
		} catch (RuntimeException e) {
			nonce = null;
		}
		if (nonce == null) {
			return null;
		}
		ByteChunk body = new ByteChunk();
		body.writeInt(-89828151);
		body.writeVarInt(2);
		body.writeVarInt(2);
		body.writeByte(0);
		body.writeByte(4);
		body.writeInt(0);
		body.writeVarInt(4);
		body.writeByte(0);
		body.writeByte(8);
		body.writeLong(nonce);
		ByteChunk key = new ByteChunk();
		key.writeVarInt(0);
		key.writeVarInt(body.size());
		key.writeBytes(body.toBytes());
		String script = "sfpapi.finish('" + Base64.encodeToString(ByteCipherHelper.transform(key.toBytes(), 7))
				+ "', 1);";
		return ("<html><body><script>" + script + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The nonce (field 9) of PayRequest's fields from this tag on, or null when they do not end
	 * the data. A null string is one 0 byte, any other a 2-byte length: both readings are tried, and
	 * a reading that would pass the end gives up.
	 */
	private static Long nonce(byte[] data, int at, int tag, long nonce) {
		if (tag > 15) {
			return at == data.length ? nonce : null;
		}
		if (at + 1 >= data.length || data[at] != tag) {
			return null;
		}
		at++;
		if ((STRING_FIELDS & 1 << tag) == 0) {
			if (at + 1 + data[at] > data.length) {
				return null;
			}
			long value = 0;
			for (int i = 0; i < data[at]; i++) {
				value = value << 8 | data[at + 1 + i] & 0xff;
			}
			return nonce(data, at + 1 + data[at], tag + 1, tag == 9 ? value : nonce);
		}
		Long asNull = data[at] == 0 ? nonce(data, at + 1, tag + 1, nonce) : null;
		return asNull != null || at + 1 >= data.length ? asNull
				: nonce(data, at + 2 + ((data[at] & 0xff) << 8 | data[at + 1] & 0xff), tag + 1, nonce);
	}
}
