/*
 * Plain field bag that groups base, login, proxy and callback data for one payment request. Fields
 * keep Java defaults until they are assigned, and baseinfo starts null.
 */
package com.belsanex.ganga.base;

public class PluginPayInfo {

    //base info
    public int version;
    public String appkey;
    public byte[] baseinfo;
    public String productName;

    //login
    public String userid;
    public String price;


    //proxy
    public String serverurl;
    public String webpayurl;

    //callback
    public String orderid;
    public String callbackaction;
    public String callbackinfo;
    public String updatepluginaction;

    public String ext1;
    public String ext2;

    public int paytype;


    public PluginPayInfo() {
        baseinfo = null;
    }
}
