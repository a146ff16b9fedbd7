/*
 * Payment-channel flags, each a distinct single bit from 0x01 to 0x80, so several can be OR-ed
 * into one int and tested with a mask.
 */
package com.belsanex.ganga.base;

public class PayType {
    public static final int APLIPAY = 0x01;
    public static final int YEEPAY = 0x02;
    public static final int WECHAT = 0x04;
    public static final int APLIPAY_APP = 0x08;
    public static final int UPPAY_APP = 0x10;
    public static final int APLIPAY_WEB = 0x20;
    public static final int UPPAY_JAR = 0x40;
    public static final int WECHAT_PLUGIN = 0x80;
}
