/*
 * Defines an immutable protobuf message for a malfunction record and its binary form, using the
 * Wire runtime. It has thirteen nullable scalar fields and one repeated field, extra_data, which
 * holds MapFieldEntry messages. A Builder collects values, and build() passes them to the full
 * constructor, which freezes the list. newBuilder() copies a message back into a Builder with a
 * mutable list. ProtoAdapter_Malfunction, published as ADAPTER, sizes, writes and reads every tag,
 * delegating each extra_data element to MapFieldEntry.ADAPTER. It keeps unrecognised tags as
 * unknown fields so they are written out again.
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
 * A malfunction: an error or crash report with its category, message and backtrace.
 * Field tags follow the sibling messages: 1 sequence, 2 ts, 3 sid, 4 pvid, 5 page, then the
 * type's own fields in order.
 */
public final class Malfunction extends Message<Malfunction, Malfunction.Builder> {
    /**
     * The codec that Message uses for every Malfunction; other code can call it directly to encode
     * or decode this type.
     */
    public static final ProtoAdapter<Malfunction> ADAPTER = new ProtoAdapter_Malfunction();
    private static final long serialVersionUID = 0L;

    /**
     * Unsigned 64-bit varint into a signed Long; wire values of 2^63 or more read back as negative
     * numbers.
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

    /**
     * UINT32 into a signed Integer; values above Integer.MAX_VALUE on the wire appear negative.
     * The same holds for repeated (tag 11) and realtime (tag 13).
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String category;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String message;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String backtrace;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String target;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer repeated;

    /**
     * REPEATED label: each element is written as its own tag-12 entry, and the field is never
     * null, only possibly empty.
     */
    @WireField(tag = 12, adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MapFieldEntry> extra_data;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer realtime;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String orgid;

    /**
     * For callers with no unknown fields; the message starts with ByteString.EMPTY.
     */
    public Malfunction(Long sequence, Long ts, Long sid, Long pvid, String page, Integer type, String category, String message, String backtrace, String target, Integer repeated, List<MapFieldEntry> extra_data, Integer realtime, String orgid) {
        this(sequence, ts, sid, pvid, page, type, category, message, backtrace, target, repeated, extra_data, realtime, orgid, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build(); unknownFields carries the raw bytes of unrecognised tags.
     */
    public Malfunction(Long sequence, Long ts, Long sid, Long pvid, String page, Integer type, String category, String message, String backtrace, String target, Integer repeated, List<MapFieldEntry> extra_data, Integer realtime, String orgid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.type = type;
        this.category = category;
        this.message = message;
        this.backtrace = backtrace;
        this.target = target;
        this.repeated = repeated;
        // Stores an immutable copy, so later changes to the caller's or the builder's list do not
        // reach the message, and the field can be used later without a null check.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
        this.orgid = orgid;
    }

    /**
     * Hands out a builder that can be edited without affecting this immutable message; building it
     * unchanged gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.type = type;
        builder.category = category;
        builder.message = message;
        builder.backtrace = backtrace;
        builder.target = target;
        builder.repeated = repeated;
        // Internal.copyOf gives the builder its own mutable list, so decode-style appends or
        // redaction on the builder leave this message's list intact.
        builder.extra_data = Internal.copyOf("extra_data", extra_data);
        builder.realtime = realtime;
        builder.orgid = orgid;
        // Carries unrecognised tags into the builder, so a message that is edited and rebuilt
        // still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Delegates to newBuilder() with identical behaviour.
     */
    public Builder newBuilder_2() {
        return newBuilder();
    }

    /**
     * Equal only when the unknown-field bytes and all fourteen fields match. extra_data is
     * compared with List.equals instead of Internal.equals because the constructor never leaves it
     * null; the comparison is element by element and in order.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Malfunction)) return false;
        Malfunction o = (Malfunction) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(sequence, o.sequence) && Internal.equals(ts, o.ts) && Internal.equals(sid, o.sid) && Internal.equals(pvid, o.pvid) && Internal.equals(page, o.page) && Internal.equals(type, o.type) && Internal.equals(category, o.category) && Internal.equals(message, o.message) && Internal.equals(backtrace, o.backtrace) && Internal.equals(target, o.target) && Internal.equals(repeated, o.repeated) && extra_data.equals(o.extra_data) && Internal.equals(realtime, o.realtime) && Internal.equals(orgid, o.orgid);
    }

    @Override
    public int hashCode() {
        // Message's hashCode field caches the result, with 0 meaning not yet computed, so a hash
        // that truly equals 0 is recomputed on each call, always to the same value.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds one field's hash, with null counting as 0, so
            // both field order and element order in extra_data change the result.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (backtrace != null ? backtrace.hashCode() : 0);
            result = result * 37 + (target != null ? target.hashCode() : 0);
            result = result * 37 + (repeated != null ? repeated.hashCode() : 0);
            // No null check is needed here, since the constructor always stores a list.
            result = result * 37 + extra_data.hashCode();
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
            result = result * 37 + (orgid != null ? orgid.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sequence != null) builder.append(", sequence=").append(sequence);
        if (ts != null) builder.append(", ts=").append(ts);
        if (sid != null) builder.append(", sid=").append(sid);
        if (pvid != null) builder.append(", pvid=").append(pvid);
        if (page != null) builder.append(", page=").append(page);
        if (type != null) builder.append(", type=").append(type);
        if (category != null) builder.append(", category=").append(category);
        if (message != null) builder.append(", message=").append(message);
        if (backtrace != null) builder.append(", backtrace=").append(backtrace);
        if (target != null) builder.append(", target=").append(target);
        if (repeated != null) builder.append(", repeated=").append(repeated);
        // An empty extra_data list is left out, just as null scalar fields are.
        if (!extra_data.isEmpty()) builder.append(", extra_data=").append(extra_data);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        if (orgid != null) builder.append(", orgid=").append(orgid);
        // Swaps the leading ", " for the type name. With type=2 and category=net set, ", type=2,
        // category=net" becomes "Malfunction{type=2, category=net}"; with nothing set the output
        // is "Malfunction{}".
        return builder.replace(0, 2, "Malfunction{").append('}').toString();
    }

    /**
     * Mutable staging object whose public fields can also be set directly; the scalar setters
     * accept null and do no checks.
     */
    public static final class Builder extends Message.Builder<Malfunction, Builder> {
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public Integer type;
        public String category;
        public String message;
        public String backtrace;
        public String target;
        public Integer repeated;
        /**
         * Starts as an empty mutable list, so decode can append tag-12 entries without creating
         * the list first.
         */
        public List<MapFieldEntry> extra_data = Internal.newMutableList();
        public Integer realtime;
        public String orgid;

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

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backtrace(String backtrace) {
            this.backtrace = backtrace;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder repeated(Integer repeated) {
            this.repeated = repeated;
            return this;
        }

        /**
         * A null argument leaves the current list in place, so this setter cannot clear the field.
         * A list with a null element is rejected. The caller's list is stored as it is, not
         * copied, so later changes by the caller are seen until build() copies it.
         */
        public Builder extra_data(List<MapFieldEntry> extra_data) {
            if (extra_data == null) return this;
            Internal.checkElementsNotNull(extra_data);
            this.extra_data = extra_data;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Builder orgid(String orgid) {
            this.orgid = orgid;
            return this;
        }

        /**
         * Snapshots the current values and unknown fields into an immutable Malfunction; the list
         * is copied again by the constructor.
         */
        @Override
        public Malfunction build() {
            return new Malfunction(sequence, ts, sid, pvid, page, type, category, message, backtrace, target, repeated, extra_data, realtime, orgid, super.buildUnknownFields());
        }

        public Malfunction build_2() {
            return build();
        }
    }

    /**
     * LENGTH_DELIMITED: when nested, a Malfunction is written as a length prefix followed by its
     * fields.
     */
    private static final class ProtoAdapter_Malfunction extends ProtoAdapter<Malfunction> {
        ProtoAdapter_Malfunction() {
            super(FieldEncoding.LENGTH_DELIMITED, Malfunction.class);
        }

        @Override
        public int encodedSize(Malfunction value) {
            // Must stay in step with encode, because this total becomes the length prefix of a
            // nested Malfunction. Null scalars add 0. For example, type=5 costs 2 bytes: 1 for the
            // key of tag 6 and 1 for the varint 5.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.category)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.message)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.backtrace)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.target)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.repeated)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(12, value.extra_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.realtime)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.orgid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Malfunction value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.category);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.message);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.backtrace);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.target);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.repeated);
            // Writes one tag-12 record per list element, in list order.
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.realtime);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.orgid);
            // Unrecognised fields are written after every known tag, so their bytes are kept but
            // not their original order among known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Malfunction decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be returned through endMessage so the reader
            // restores the enclosing message's limit.
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. For scalar tags a repeat overwrites the earlier
            // value, while tag 12 accumulates.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.category(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.backtrace(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.target(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.repeated(ProtoAdapter.UINT32.decode(reader)); break;
                    // Each tag-12 occurrence decodes one nested MapFieldEntry and appends it, so
                    // element order follows the order on the wire.
                    case 12: builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 13: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    case 14: builder.orgid(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognised tags are decoded raw for their wire type and kept, so encode
                    // writes them back.
                    default: {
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
        public Malfunction redact(Malfunction value) {
            Builder builder = value.newBuilder();
            // Replaces each extra_data element in the builder's own copy with its redacted form;
            // scalar fields are kept and the original message is untouched.
            Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
