/*
 * Base result of parsing a response, holding the length handed in by the parser.
 */
package com.belsanex.ganga.yijie.pay;

public class ParseResult {
	int length;
	
	public ParseResult(int length) {
		this.length = length;
	}
}
