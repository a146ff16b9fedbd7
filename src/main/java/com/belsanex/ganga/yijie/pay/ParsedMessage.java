package com.belsanex.ganga.yijie.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The items of a parsed message, by code.
 */
public final class ParsedMessage {
	final Map<Integer, ParseResult> items = new HashMap<Integer, ParseResult>();

	public final ParseResult get(int code) {
		return items.get(code);
	}
}
