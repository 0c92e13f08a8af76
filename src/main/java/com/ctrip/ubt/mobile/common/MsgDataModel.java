/*
 * makeMessage is the one place a queued builder becomes a Message. It checks the builder's runtime
 * class against six Wire builder types, stamps the section page view's pvid and page onto it, and
 * builds the matching Payload slot. It then wraps that slot with the type's name and ordinal. The
 * builder's class decides which slot is filled; the type decides only between a private and a
 * normal trace and supplies the name and id.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

/**
 * An event waiting for its page context: the type, priority, the still open Wire builder and the
 * routing key. makeMessage puts the section page view's pvid and page in and builds the Message.
 */
public class MsgDataModel {
    private final UBTDataType type;
    private final short priority;
    private final Object builder;
    private final String routingKey;

    public MsgDataModel(UBTDataType type, short priority, Object builder, String routingKey) {
        this.type = type;
        this.priority = priority;
        this.builder = builder;
        this.routingKey = routingKey;
    }

    public UBTDataType getType() {
        return type;
    }

    public short getPriority() {
        return priority;
    }

    public Object getBuilder() {
        return builder;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    /**
     * Returns null when the builder does not match the type.
     */
    public Message makeMessage(PageView sectionPv) {
        // Both values stay null without a section page view. Each branch below then skips
        // stamping, so the builder keeps whatever pvid and page it already had.
        Long pvid = sectionPv == null ? null : sectionPv.pvid;
        String page = sectionPv == null ? null : sectionPv.page;
        Payload.Builder payload = new Payload.Builder();
        long ts;
        String version;
        // The builder is changed in place, so calling makeMessage a second time with another page
        // view overwrites the first stamp.
        if (builder instanceof UserTrace.Builder) {
            UserTrace.Builder b = (UserTrace.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            // A UserTrace builder fills privateTrace only for m_private. Any other type, even a
            // non-trace one, goes to the trace slot.
            if (type == UBTDataType.m_private) {
                payload.privateTrace(b.build_2());
            } else {
                payload.trace(b.build_2());
            }
            // The builder's own ts wins. Without one, the build time is used, and that time
            // becomes the Message's offer time for ordering.
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            // Traces, metrics and actions carry version "3"; monitors, malfunctions and exposures
            // carry "1".
            version = "3";
        } else if (builder instanceof UserMetric.Builder) {
            UserMetric.Builder b = (UserMetric.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            payload.metric(b.build_2());
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            version = "3";
        } else if (builder instanceof UserAction.Builder) {
            UserAction.Builder b = (UserAction.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            payload.action(b.build_2());
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            version = "3";
        } else if (builder instanceof Monitor.Builder) {
            Monitor.Builder b = (Monitor.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            payload.monitor(b.build_2());
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            version = "1";
        } else if (builder instanceof Malfunction.Builder) {
            Malfunction.Builder b = (Malfunction.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            payload.malfunction(b.build_2());
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            version = "1";
        } else if (builder instanceof Exposure.Builder) {
            Exposure.Builder b = (Exposure.Builder) builder;
            if (sectionPv != null) {
                b.pvid(pvid).page(page);
            }
            payload.exposure(b.build_2());
            ts = b.ts == null ? System.currentTimeMillis() : b.ts;
            version = "1";
        } else {
            // Any other builder class, including a null builder, yields null, and no Message is
            // made.
            return null;
        }
        // The type's ordinal becomes typeId. For example, m_trace gives 3 and m_exposure gives 8.
        return new Message(type.name(), type.ordinal(), version, priority, ts, payload.build_2(), routingKey);
    }
}
