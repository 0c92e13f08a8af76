/*
 * The channels an upload goes out on, kept in SendDataModel.sendChannel.
 */
package com.ctrip.ubt.mobilev2.common;

public enum SendChannels {
    TCP, TCP_IPV6, HTTP
}
