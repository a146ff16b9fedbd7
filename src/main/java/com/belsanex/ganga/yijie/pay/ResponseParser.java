package com.belsanex.ganga.yijie.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what ParamEncoder writes with the same flag, handing each registered item to its parser.
 */
public final class ResponseParser {
	private final boolean client;
	private final Map<Integer, ResultParser> parsers = new HashMap<Integer, ResultParser>();

	public ResponseParser(boolean client) {
		this.client = client;
	}

	public final void register(int code, ResultParser parser) {
		parsers.put(code, parser);
	}

	public final void prepare(int code, ResultParser parser) {
		register(code, parser);
	}

	/** Returns null when the header is not the expected one or the items run past the end. */
	public final ParsedMessage parse(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		ByteReader reader = new ByteReader(bytes);
		if (reader.readInt() != (client ? -1610708707 : -1896898591)) {
			return null;
		}
		reader.readFlag();
		if (client) {
			reader.readVarInt();
		}
		ParsedMessage message = new ParsedMessage();
		int count = reader.readVarInt();
		for (int i = 0; i < count; i++) {
			int code = reader.readVarInt();
			int length = reader.readVarInt();
			int offset = reader.position;
			reader.skip(length);
			if (reader.failed) {
				return null;
			}
			ResultParser parser = parsers.get(code);
			if (parser != null) {
				ParseResult result = parser.parse(bytes, offset, length);
				if (result != null) {
					message.items.put(code, result);
				}
			}
		}
		return message;
	}
}
