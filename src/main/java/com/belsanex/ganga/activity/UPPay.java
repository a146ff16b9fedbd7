/*
 * An Activity that adds nothing of its own: onCreate only defers to UnionPayActivity, so all
 * behaviour comes from that base class.
 */
package com.belsanex.ganga.activity;

import android.os.Bundle;

import com.belsanex.ganga.yijie.pay.UnionPayActivity;

public class UPPay extends UnionPayActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
