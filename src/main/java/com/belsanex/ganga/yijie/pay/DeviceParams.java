/*
 * Serializes a fixed set of device and app strings into the chunk from ParamsBase. It writes a
 * tag-0 marker, then five tagged string fields, and then the number of fields written.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;
import android.os.Build;

import com.belsanex.ganga.base.IUtils;

public final class DeviceParams extends ParamsBase {
	private int counter;

	public DeviceParams() {
		super(1);
	}

	@Override
	public final void fill() {
		// The counter is reset on every fill, so calling fill twice still reports 5 fields for
		// each serialization.
		this.counter = 0;

		ByteChunk chunk = getChunk();
		chunk.writeTag(0);
		Context ctx = IUtils.getApplicationContext();

		addField(1, Build.MODEL);
		addField(2, ctx.getPackageName());
		addField(3, IUtils.getSingInfo());
		addField(4, IUtils.getAppId(ctx));
		addField(5, IUtils.getChannelId(ctx));
		
		// The count is written after the fields. It is 5 here because each of the five addField
		// calls adds one.
		chunk.writeInt(this.counter, 0);
	}

	private void addField(int id, String value) {
		++this.counter;
		ByteChunk chunk = getChunk();
		chunk.writeTag(id);
		// A null value is written as an empty string, so every id is always present in the output.
		chunk.writeString((value == null) ? "" : value, 2);
	}

}
