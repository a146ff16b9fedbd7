/*
 * Lets a request body report its size. A negative size sends no Content-Length header.
 */
package com.belsanex.ganga.yijie.pay;

public interface LengthProvider {

	long getLength();

}
