/*
 * Numeric codes that tag requests and replies; UnionPayActivity passes UNIONPAY_TN and
 * UNIONPAY_RESULT to RequestSender.
 */
package com.belsanex.ganga.yijie.pay;

public final class PayCodes {
    public static int CODE_ONE = 1;
    public static int ALIPAY_ORDER = 4;
    public static int ALIPAY_RESULT = 5;
    public static int UNIONPAY_TN = 6;
    public static int UNIONPAY_RESULT = 7;
    public static final int CODE_CLIENT_INFO = 8;

}
