/*
 * Full-screen, untitled dialog built on the platform Theme style, with the window panning when the
 * keyboard opens.
 */
package com.belsanex.ganga.channel.webpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class PaymentUIWindow extends Dialog {
	
	public PaymentUIWindow(Context context) {
		super(context, android.R.style.Theme);
		// The cast needs an Activity context; any other Context throws ClassCastException.
		setOwnerActivity((Activity)context);
		// requestWindowFeature has to run before content is added, which is why it sits in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);		
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
