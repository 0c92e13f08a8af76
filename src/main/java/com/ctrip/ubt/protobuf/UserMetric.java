/*
 * Immutable protocol buffer message for one named numeric measurement with a repeated list of
 * MapFieldEntry tags, coded by the Wire runtime through the static ADAPTER. Values go in through
 * Builder and are frozen by build(). ADAPTER encodes the non-null fields in tag order and then the
 * preserved unknown bytes. Decoding reads tags into a new Builder until the message bytes end, and
 * it keeps unrecognized tags so they are written again on re-encode.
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
 * A user metric: a named numeric value with tags, tied to a page view.
 * Field tags follow the sibling messages: 1 sequence, 2 ts, 3 sid, 4 pvid, 5 page, then the
 * type's own fields in order.
 */
public final class UserMetric extends Message<UserMetric, UserMetric.Builder> {
    /**
     * Stateless codec shared by all instances and passed to the Message base by the constructor.
     */
    public static final ProtoAdapter<UserMetric> ADAPTER = new ProtoAdapter_UserMetric();
    private static final long serialVersionUID = 0L;

    /**
     * Unsigned 64-bit varint stored in a signed Long, so wire values above Long.MAX_VALUE appear
     * negative; null means absent, and nothing is written for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long sequence;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long sid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pvid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String page;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String metric_name;

    /**
     * DOUBLE is written as 8 fixed bytes after a one-byte key, so a present metric_value adds 9
     * bytes to encodedSize.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double metric_value;

    /**
     * Each tag is a separate tag-8 record on the wire, and decode appends them in the order read.
     */
    @WireField(tag = 8, adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MapFieldEntry> tags;

    /**
     * Unsigned 32-bit value kept in a signed Integer, so 2^31 and above read as negative.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer realtime;

    /**
     * Same as the full constructor with no unknown fields.
     */
    public UserMetric(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name, Double metric_value, List<MapFieldEntry> tags, Integer realtime) {
        this(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime, ByteString.EMPTY);
    }

    public UserMetric(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name, Double metric_value, List<MapFieldEntry> tags, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.metric_name = metric_name;
        this.metric_value = metric_value;
        // Wire throws on a null list or a null element and keeps an unmodifiable copy, so the
        // message cannot be changed through the list it was given.
        this.tags = Internal.immutableCopyOf("tags", tags);
        this.realtime = realtime;
    }

    /**
     * Gives a Builder holding a mutable copy of tags and the current unknown fields, so edits on
     * the builder never touch this message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.metric_name = metric_name;
        builder.metric_value = metric_value;
        builder.tags = Internal.copyOf("tags", tags);
        builder.realtime = realtime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Delegates to newBuilder and does nothing else.
     */
    public Builder newBuilder_2() {
        return newBuilder();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserMetric)) return false;
        UserMetric o = (UserMetric) other;
        // Internal.equals compares with Double.equals, so two NaN values count as equal while 0.0
        // and -0.0 do not.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(sequence, o.sequence) && Internal.equals(ts, o.ts) && Internal.equals(sid, o.sid) && Internal.equals(pvid, o.pvid) && Internal.equals(page, o.page) && Internal.equals(metric_name, o.metric_name) && Internal.equals(metric_value, o.metric_value) && tags.equals(o.tags) && Internal.equals(realtime, o.realtime);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed; the fields are final, so recomputing always
        // gives the same value.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Rolling hash: the running value times 37 plus the field's hash, with null as 0; a
            // running value of 2 and sequence 10 give 2*37+10 = 84.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (metric_name != null ? metric_name.hashCode() : 0);
            result = result * 37 + (metric_value != null ? metric_value.hashCode() : 0);
            // tags is never null after construction, so no null check is needed.
            result = result * 37 + tags.hashCode();
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present field adds ", name=value"; the final replace turns the leading ", " into
        // "UserMetric{". So metric_name "fps" alone prints "UserMetric{metric_name=fps}", and no
        // fields prints "UserMetric{}".
        StringBuilder builder = new StringBuilder();
        if (sequence != null) builder.append(", sequence=").append(sequence);
        if (ts != null) builder.append(", ts=").append(ts);
        if (sid != null) builder.append(", sid=").append(sid);
        if (pvid != null) builder.append(", pvid=").append(pvid);
        if (page != null) builder.append(", page=").append(page);
        if (metric_name != null) builder.append(", metric_name=").append(metric_name);
        if (metric_value != null) builder.append(", metric_value=").append(metric_value);
        // An empty tags list is omitted, just as a null scalar is.
        if (!tags.isEmpty()) builder.append(", tags=").append(tags);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        return builder.replace(0, 2, "UserMetric{").append('}').toString();
    }

    /**
     * Mutable builder with public fields; build() can be called more than once, and each call
     * makes an independent message.
     */
    public static final class Builder extends Message.Builder<UserMetric, Builder> {
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public String metric_name;
        public Double metric_value;
        /**
         * Starts as an empty list so decode can append to it without a setter.
         */
        public List<MapFieldEntry> tags = Internal.newMutableList();
        public Integer realtime;

        public Builder() {
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder metric_name(String metric_name) {
            this.metric_name = metric_name;
            return this;
        }

        public Builder metric_value(Double metric_value) {
            this.metric_value = metric_value;
            return this;
        }

        /**
         * A null argument leaves the current list in place. Otherwise the given list itself is
         * kept, and it is only copied when build() runs the constructor.
         */
        public Builder tags(List<MapFieldEntry> tags) {
            if (tags == null) return this;
            // Rejects a null element here rather than later in build.
            Internal.checkElementsNotNull(tags);
            this.tags = tags;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        @Override
        public UserMetric build() {
            // buildUnknownFields merges the unknown fields collected so far into a single byte
            // string.
            return new UserMetric(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime, super.buildUnknownFields());
        }

        /**
         * Delegates to build and does nothing else.
         */
        public UserMetric build_2() {
            return build();
        }
    }

    /**
     * Length-delimited because an embedded copy of this message is written with a size prefix.
     */
    private static final class ProtoAdapter_UserMetric extends ProtoAdapter<UserMetric> {
        ProtoAdapter_UserMetric() {
            super(FieldEncoding.LENGTH_DELIMITED, UserMetric.class);
        }

        @Override
        public int encodedSize(UserMetric value) {
            // Adds up the tagged size of every non-null field, zero for null and for an empty tags
            // list, plus the unknown bytes. The sum has to equal what encode writes, since Wire
            // uses it as the length prefix when this message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.metric_name)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.metric_value)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(8, value.tags)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.realtime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserMetric value) throws IOException {
            // Written in ascending tag order; a null value produces no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.metric_name);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.metric_value);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.tags);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.realtime);
            // Preserved unknown fields are written raw at the end, each already carrying its own
            // tag.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserMetric decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage; nextTag returns -1 once this
            // message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // When the same scalar tag occurs twice, the last value read wins.
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.metric_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.metric_value(ProtoAdapter.DOUBLE.decode(reader)); break;
                    // Adds to the list directly, one entry per tag-8 record.
                    case 8: builder.tags.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 9: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any other tag is decoded with the raw adapter for its wire encoding and
                        // stored as an unknown field, so it is not lost on re-encode.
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
        public UserMetric redact(UserMetric value) {
            // Copies the message, redacts each tag entry with that type's adapter, and clears the
            // unknown fields; the scalar fields are kept as they are.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.tags, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
