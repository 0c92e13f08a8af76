/*
 * Holds an event's fixed identity (type name, type id, version, priority, offer time, routing key)
 * together with fields that are filled in later: payload, expiry, store id, retry count, ext, a
 * protobuf sub-pack and a legacy UBTData. MsgDataModel.makeMessage fills the identity, and setters
 * fill the rest. Because of compareTo, a sorted collection of messages yields them in send order.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.Package;
import com.ctrip.ubt.protobuf.Payload;

/**
 * One tracked event on its way to the server: its type, priority and times, and the payload. The
 * store gives it an id and counts its retries.
 */
public class Message implements Comparable<Message> {
    private final String type;
    /**
     * Holds the UBTDataType ordinal when the message comes from MsgDataModel.makeMessage.
     */
    private final int typeId;
    private final String version;
    private final short priority;
    /**
     * The event timestamp given at construction. It is the first sort key in compareTo.
     */
    private final long offerTime;
    private final String routingKey;
    private Payload payload;
    /**
     * Stays 0 until setExpireTime is called.
     */
    private long expireTime;
    /**
     * Stays 0 until the store assigns an id through setId.
     */
    private long id;
    private int retry;
    private int ext;
    /**
     * Both stay null unless their setters are called.
     */
    private Package.SubPack subPack;
    private UBTData ubtData;

    public Message(String type, int typeId, String version, short priority, long ts, Payload payload, String routingKey) {
        this.type = type;
        this.typeId = typeId;
        this.version = version;
        this.priority = priority;
        this.offerTime = ts;
        this.payload = payload;
        this.routingKey = routingKey;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public String getRouting_key() {
        return routingKey;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVersion() {
        return version;
    }

    public short getPriority() {
        return priority;
    }

    public long getOfferTime() {
        return offerTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * 1 marks a legacy row stored without a payload.
     */
    public int getExt() {
        return ext;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    public Package.SubPack getSubPack() {
        return subPack;
    }

    public void setSubPack(Package.SubPack subPack) {
        this.subPack = subPack;
    }

    public UBTData getUbtData() {
        return ubtData;
    }

    public void setUbtData(UBTData ubtData) {
        this.ubtData = ubtData;
    }

    /**
     * Earlier events first; at the same time the higher priority first.
     */
    @Override
    public int compareTo(Message other) {
        if (offerTime != other.offerTime) {
            // An explicit comparison avoids the overflow that subtracting two longs and casting
            // the result to int could cause.
            return offerTime < other.offerTime ? -1 : 1;
        }
        // The shorts widen to int, so the difference cannot overflow. Example: for this priority 6
        // and other priority 2 at the same time, 2 - 6 = -4, so this message sorts first.
        return other.priority - priority;
    }
}
