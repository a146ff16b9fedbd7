/*
 * Builds the client-information message. The constructor tags it with the client-info code and
 * writes app id, channel id, package name, version code, model and channel name into the inherited
 * buffer, in the order shown.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;

import com.belsanex.ganga.base.IUtils;

public final class ClientInfoMessage extends ParamsBase {
	private static final int messageType = PayCodes.CODE_CLIENT_INFO;
    
    public ClientInfoMessage(Context context) {
        super(messageType);
        ByteChunk bc = getBuffer();
        bc.writeString(DeviceInfo.getAppId(), 2);
        bc.writeString(IUtils.getChannelId(context), 2);
        bc.writeString(DeviceInfo.getPackageName(), 2);
        bc.writeLong(DeviceInfo.getVersionCode());
        bc.writeString(DeviceInfo.getModel(), 2);
        bc.writeString(IUtils.getChannelName(), 2);
    }
    
    @Override
    public final void onResult() {
    }

}
