/*
 * Serializes a payment request as a binary record: a fixed int header and a zero byte, then fields
 * tagged 1 through 15 in a fixed order. Each field is a tag byte followed by its length and value.
 * The bytes are encrypted with ByteCipherHelper and returned as Base64 text.
 */
package com.belsanex.ganga.yijie.pay;

import java.util.Random;

public final class PayRequest {
    public int payChannelCode;
    public int chargeFee;
    public int startType;
    public int currency;
    public String appUser;
    public String appLabel;
    public int flags;
    public String customer;
    public long appId;
    public String chargeDesc;
    public long userId;
    public String deviceModel;
    public String channelId;
    public long nonce;
    public int version;

    /**
     * A fixed-width int field: the tag, the length byte 4, then four value bytes.
     */
    private static void writeInt(ByteChunk bytes, int tag, int value) {
        bytes.writeByte(tag);
        bytes.writeByte(4);
        bytes.writeInt(value);
    }

    /**
     * A fixed-width long field: the tag, the length byte 8, then eight value bytes.
     */
    private static void writeLong(ByteChunk bytes, int tag, long value) {
        bytes.writeByte(tag);
        bytes.writeByte(8);
        bytes.writeLong(value);
    }

    private static void writeString(ByteChunk bytes, int tag, String value) {
        bytes.writeByte(tag);
        // A null string is written as its tag plus a zero byte.
        if (value == null) {
            bytes.writeByte(0);
        } else {
            bytes.writeString(value, 2);
        }
    }

    /**
     * Field order here is the record layout; moving a call changes the byte positions of every
     * later field.
     */
    public final String serialize(Random random) {
        ByteChunk bytes = new ByteChunk();
        bytes.writeInt(303692378);
        bytes.writeByte(0);
        writeLong(bytes, 1, this.appId);
        writeInt(bytes, 2, this.version);
        writeInt(bytes, 3, this.chargeFee);
        writeString(bytes, 4, this.chargeDesc);
        writeLong(bytes, 5, this.userId);
        writeString(bytes, 6, this.customer);
        writeString(bytes, 7, this.deviceModel);
        writeString(bytes, 8, this.channelId);
        writeLong(bytes, 9, this.nonce);
        writeInt(bytes, 10, this.flags);
        writeString(bytes, 11, this.appUser);
        writeInt(bytes, 12, this.payChannelCode);
        writeInt(bytes, 13, this.currency);
        writeInt(bytes, 14, this.startType);
        writeString(bytes, 15, this.appLabel);
        bytes.setByteAt(15, 4);
        return Base64.encodeToString(ByteCipherHelper.encrypt(bytes.toByteArray(), 7, random));
    }
}
