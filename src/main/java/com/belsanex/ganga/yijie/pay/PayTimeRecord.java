/*
 * A plain holder pairing a long time value with an int code; it has no behavior of its own.
 */
package com.belsanex.ganga.yijie.pay;

public final class PayTimeRecord {
   public long timeMillis;
   public int code;
}
