/*
 * Sets SFUserCenter's mSFService to the bound binder, cast to FloatMenuControl, and sets it back
 * to null when the service disconnects.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belsanex.ganga.usercenter.SFUserCenter;

/**
 * Hands SFService's binder to SFUserCenter as its floating menu control.
 */
public final class SFServiceConnection implements ServiceConnection {
	private final SFUserCenter center;

	public SFServiceConnection(SFUserCenter center) {
		this.center = center;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works only for a binder that implements FloatMenuControl, such as
		// SFServiceBinder; any other binder throws ClassCastException.
		center.mSFService = (FloatMenuControl) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		center.mSFService = null;
	}
}
