/*
 * Wire protobuf message holding the common part of a legacy sub pack: application id, visitor id,
 * client id, and two repeated key/value lists, agent and custvars. Instances are immutable.
 * Changes go through newBuilder, which copies the values into a Builder, and build, which makes a
 * new Common. The nested ProtoAdapter writes tags 1 to 5 in order (appid, vid, cid, agent,
 * custvars) and then appends any unknown fields kept from decoding, so fields from a wider schema
 * survive a decode and encode round trip.
 */
package com.ctrip.ubt.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Common part of a legacy sub pack: application, visitor and client ids, agent meta and global variables.
 * Field tags follow the sibling messages: 1 sequence, 2 ts, 3 sid, 4 pvid, 5 page, then the
 * type's own fields in order.
 */
public final class Common extends Message<Common, Common.Builder> {
    /**
     * Shared codec for this type; each constructor hands it to the base class.
     */
    public static final ProtoAdapter<Common> ADAPTER = new ProtoAdapter_Common();
    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, a proto string. Null means absent and is neither encoded nor counted by encodedSize.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String appid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String vid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cid;

    /**
     * Tag 4, repeated: each entry is written as its own tag-4 field, in list order.
     */
    @WireField(tag = 4, adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MapFieldEntry> agent;

    @WireField(tag = 5, adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MapFieldEntry> custvars;

    public Common(String appid, String vid, String cid, List<MapFieldEntry> agent, List<MapFieldEntry> custvars) {
        this(appid, vid, cid, agent, custvars, ByteString.EMPTY);
    }

    /**
     * The lists are stored as immutable copies, so later changes to a builder's lists do not reach
     * this message.
     */
    public Common(String appid, String vid, String cid, List<MapFieldEntry> agent, List<MapFieldEntry> custvars, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appid = appid;
        this.vid = vid;
        this.cid = cid;
        this.agent = Internal.immutableCopyOf("agent", agent);
        this.custvars = Internal.immutableCopyOf("custvars", custvars);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appid = appid;
        builder.vid = vid;
        builder.cid = cid;
        // The builder gets mutable copies, so editing it leaves this message unchanged.
        builder.agent = Internal.copyOf("agent", agent);
        builder.custvars = Internal.copyOf("custvars", custvars);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public Builder newBuilder_2() {
        return newBuilder();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Common)) return false;
        Common o = (Common) other;
        // Equal only if every field and the unknown fields match; Internal.equals counts two nulls
        // as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(appid, o.appid) && Internal.equals(vid, o.vid) && Internal.equals(cid, o.cid) && agent.equals(o.agent) && custvars.equals(o.custvars);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, where 0 means not yet computed, so a hash
        // that works out to 0 is recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (appid != null ? appid.hashCode() : 0);
            result = result * 37 + (vid != null ? vid.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + agent.hashCode();
            result = result * 37 + custvars.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present part starts with ", ". replace then swaps the first two characters for
        // "Common{", so ", appid=a, vid=v" becomes "Common{appid=a, vid=v}" and an empty message
        // gives "Common{}".
        StringBuilder builder = new StringBuilder();
        if (appid != null) builder.append(", appid=").append(appid);
        if (vid != null) builder.append(", vid=").append(vid);
        if (cid != null) builder.append(", cid=").append(cid);
        if (!agent.isEmpty()) builder.append(", agent=").append(agent);
        if (!custvars.isEmpty()) builder.append(", custvars=").append(custvars);
        return builder.replace(0, 2, "Common{").append('}').toString();
    }

    /**
     * Mutable staging for a Common; its list fields start empty, never null.
     */
    public static final class Builder extends Message.Builder<Common, Builder> {
        public String appid;
        public String vid;
        public String cid;
        public List<MapFieldEntry> agent = Internal.newMutableList();
        public List<MapFieldEntry> custvars = Internal.newMutableList();

        public Builder() {
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder agent(List<MapFieldEntry> agent) {
            // A null list is ignored and the current list is kept, while a list holding a null
            // element is rejected by checkElementsNotNull.
            if (agent == null) return this;
            Internal.checkElementsNotNull(agent);
            // The list is held as passed, not copied; build makes the copy.
            this.agent = agent;
            return this;
        }

        public Builder custvars(List<MapFieldEntry> custvars) {
            if (custvars == null) return this;
            Internal.checkElementsNotNull(custvars);
            this.custvars = custvars;
            return this;
        }

        @Override
        public Common build() {
            // Also attaches the unknown fields that decode gathered through addUnknownField.
            return new Common(appid, vid, cid, agent, custvars, super.buildUnknownFields());
        }

        public Common build_2() {
            return build();
        }
    }

    private static final class ProtoAdapter_Common extends ProtoAdapter<Common> {
        ProtoAdapter_Common() {
            super(FieldEncoding.LENGTH_DELIMITED, Common.class);
        }

        @Override
        public int encodedSize(Common value) {
            // Has to match what encode writes; null strings and empty lists add 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cid)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(4, value.agent)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.custvars)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Common value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.agent);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.custvars);
            // Unknown fields go after all known ones, so their original position among the fields
            // is not kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Common decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bound the read to this message's bytes, and nextTag
            // returns -1 at that end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.appid(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.cid(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-4 or tag-5 occurrence appends one entry, so repeated entries keep
                    // their wire order.
                    case 4: builder.agent.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 5: builder.custvars.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    default: {
                        // Unknown tags are read by their wire encoding and kept rather than
                        // dropped, and encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Common redact(Common value) {
            // Each list element goes through MapFieldEntry's redact and unknown fields are
            // dropped; the three string fields are copied unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.agent, MapFieldEntry.ADAPTER);
            Internal.redactElements(builder.custvars, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
