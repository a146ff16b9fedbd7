package com.belsanex.ganga.yj.usercenter;

import android.os.RemoteException;

/**
 * The floating menu as SFService's binder offers it to SFUserCenter.
 */
public interface FloatMenuControl {
	void show() throws RemoteException;

	void hide() throws RemoteException;

	boolean isShowing() throws RemoteException;
}
