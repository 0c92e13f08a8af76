/*
 * Event that wraps a ModifyDestination in a final field, fixed at construction, for whatever
 * receives the event.
 */
package com.ctrip.ct.model.event;

import com.ctrip.ct.ride.model.ModifyDestination;

public class ModifyDestinationEvent {
    public final ModifyDestination modifyDestination;

    public ModifyDestinationEvent(ModifyDestination modifyDestination) {
        this.modifyDestination = modifyDestination;
    }
}
