package com.belsanex.ganga.yijie.pay;

public final class PayCodes {
    public static int CODE_ONE = 1;
    public static int CODE_FOUR = 4;
    public static int CODE_FIVE = 5;
    public static int CODE_SIX = 6;
    public static int CODE_SEVEN = 7;
    public static final int CODE_CLIENT_INFO = 8;

}
