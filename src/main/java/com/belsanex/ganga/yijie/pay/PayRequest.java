package com.belsanex.ganga.yijie.pay;

import java.util.Random;

public final class PayRequest {
    public int amount;
    public int channel;
    public int count;
    public int currency;
    public String extra1;
    public String extra2;
    public int flags;
    public String notifyUrl;
    public long orderId;
    public String productName;
    public long timestamp;
    public String userId;
    public String appId;
    public long nonce;
    public int version;

    private static void writeInt(ByteChunk bytes, int tag, int value) {
        bytes.writeByte(tag);
        bytes.writeByte(4);
        bytes.writeInt(value);
    }

    private static void writeLong(ByteChunk bytes, int tag, long value) {
        bytes.writeByte(tag);
        bytes.writeByte(8);
        bytes.writeLong(value);
    }

    private static void writeString(ByteChunk bytes, int tag, String value) {
        bytes.writeByte(tag);
        if (value == null) {
            bytes.writeByte(0);
        } else {
            bytes.writeString(value, 2);
        }
    }

    public final String serialize(Random random) {
        ByteChunk bytes = new ByteChunk();
        bytes.writeInt(303692378);
        bytes.writeByte(0);
        writeLong(bytes, 1, this.orderId);
        writeInt(bytes, 2, this.version);
        writeInt(bytes, 3, this.channel);
        writeString(bytes, 4, this.productName);
        writeLong(bytes, 5, this.timestamp);
        writeString(bytes, 6, this.notifyUrl);
        writeString(bytes, 7, this.userId);
        writeString(bytes, 8, this.appId);
        writeLong(bytes, 9, this.nonce);
        writeInt(bytes, 10, this.flags);
        writeString(bytes, 11, this.extra1);
        writeInt(bytes, 12, this.amount);
        writeInt(bytes, 13, this.currency);
        writeInt(bytes, 14, this.count);
        writeString(bytes, 15, this.extra2);
        bytes.setByteAt(15, 4);
        return Base64.encodeToString(ByteCipherHelper.encrypt(bytes.toByteArray(), 7, random));
    }
}
