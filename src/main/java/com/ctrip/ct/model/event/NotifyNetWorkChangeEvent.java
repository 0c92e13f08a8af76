/*
 * Event that carries whether the network is connected after a change.
 */
package com.ctrip.ct.model.event;

public class NotifyNetWorkChangeEvent {
    public boolean isConnected;

    public NotifyNetWorkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
