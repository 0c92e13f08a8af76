package com.ctrip.basebiz.phoneclient;

/**
 * Common parent of the typed engine events (DumpEvent, IncomingCallEvent, IpChangeCompleteEvent),
 * in the SWIG wrapper shape: it shares the PhoneEvent handle of its subclass.
 */
public class AbstractPhoneEvent extends PhoneEvent {

    public AbstractPhoneEvent(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
