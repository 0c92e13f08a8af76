/*
 * Defines an immutable protobuf message for an exposure record and its binary form, using the Wire
 * runtime. Callers fill a Builder, whose public fields build() passes to the full constructor, and
 * newBuilder() copies a message back into a fresh Builder. ProtoAdapter_Exposure, published as
 * ADAPTER, sizes, writes and reads the nine tagged fields. Tags it does not recognise are kept as
 * unknown fields, so they survive a decode followed by an encode. Every field may be null, and a
 * null field is simply not written.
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
 * An exposure: a content key shown for a duration, tied to a page view.
 * Field tags follow the sibling messages: 1 sequence, 2 ts, 3 sid, 4 pvid, 5 page, then the
 * type's own fields in order.
 */
public final class Exposure extends Message<Exposure, Exposure.Builder> {
    /**
     * The single codec for this type; the constructor hands it to Message, so encoding any built
     * Exposure runs through ProtoAdapter_Exposure.
     */
    public static final ProtoAdapter<Exposure> ADAPTER = new ProtoAdapter_Exposure();
    private static final long serialVersionUID = 0L;

    /**
     * Read and written as an unsigned 64-bit varint into a signed Long, so a wire value of 2^63 or
     * more appears here as a negative number.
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
    public final String key;

    /**
     * UINT32 decodes into a signed Integer, so a duration above Integer.MAX_VALUE on the wire
     * shows up as a negative value.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String data;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean realtime;

    /**
     * For callers with no unknown fields to carry; the message starts with ByteString.EMPTY.
     */
    public Exposure(Long sequence, Long ts, Long sid, Long pvid, String page, String key, Integer duration, String data, Boolean realtime) {
        this(sequence, ts, sid, pvid, page, key, duration, data, realtime, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build(); unknownFields holds the raw encoded bytes of unrecognised tags,
     * which Message keeps for equals, hashCode and re-encoding.
     */
    public Exposure(Long sequence, Long ts, Long sid, Long pvid, String page, String key, Integer duration, String data, Boolean realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.key = key;
        this.duration = duration;
        this.data = data;
        this.realtime = realtime;
    }

    /**
     * Copies every field into a new Builder, so edits made through the builder never touch this
     * message; building it unchanged yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.key = key;
        builder.duration = duration;
        builder.data = data;
        builder.realtime = realtime;
        // Without this step, a message that decode filled with unrecognised tags would lose them
        // once it was edited and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public Builder newBuilder_2() {
        return newBuilder();
    }

    /**
     * Equal only when the raw unknown-field bytes match and all nine fields match; Internal.equals
     * treats two nulls as equal, so an unset field equals only another unset field.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Exposure)) return false;
        Exposure o = (Exposure) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(sequence, o.sequence) && Internal.equals(ts, o.ts) && Internal.equals(sid, o.sid) && Internal.equals(pvid, o.pvid) && Internal.equals(page, o.page) && Internal.equals(key, o.key) && Internal.equals(duration, o.duration) && Internal.equals(data, o.data) && Internal.equals(realtime, o.realtime);
    }

    @Override
    public int hashCode() {
        // Message's hashCode field caches the result, with 0 meaning not yet computed. A hash that
        // truly works out to 0 is recomputed on every call, which is harmless because all fields
        // are final.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0,
            // so the result depends on field order.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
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
        if (key != null) builder.append(", key=").append(key);
        if (duration != null) builder.append(", duration=").append(duration);
        if (data != null) builder.append(", data=").append(data);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        // Each set field adds a leading ", " and replace swaps the first two characters for the
        // type name. With only ts=5 and key=a set, ", ts=5, key=a" becomes "Exposure{ts=5,
        // key=a}"; with nothing set, the end index is clamped to the empty buffer and the result
        // is "Exposure{}".
        return builder.replace(0, 2, "Exposure{").append('}').toString();
    }

    /**
     * Mutable staging object with public fields; setters return this for chaining and do no
     * checks, so any field may be left null.
     */
    public static final class Builder extends Message.Builder<Exposure, Builder> {
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public String key;
        public Integer duration;
        public String data;
        public Boolean realtime;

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

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder realtime(Boolean realtime) {
            this.realtime = realtime;
            return this;
        }

        @Override
        public Exposure build() {
            return new Exposure(sequence, ts, sid, pvid, page, key, duration, data, realtime, super.buildUnknownFields());
        }

        public Exposure build_2() {
            return build();
        }
    }

    /**
     * LENGTH_DELIMITED means that when an Exposure is nested it is written as a byte-length prefix
     * followed by its fields.
     */
    private static final class ProtoAdapter_Exposure extends ProtoAdapter<Exposure> {
        ProtoAdapter_Exposure() {
            super(FieldEncoding.LENGTH_DELIMITED, Exposure.class);
        }

        @Override
        public int encodedSize(Exposure value) {
            // Must agree with encode, because the sum is written as the length prefix when this
            // message is nested. A null field adds 0. For example, sequence=300 costs 3 bytes: 1
            // for the key of tag 1 and 2 for the varint 300.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.key)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.duration)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.data)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.realtime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Exposure value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.key);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.duration);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.data);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.realtime);
            // Unknown bytes are written after all known tags, so their bytes are kept but not
            // their original position among the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Exposure decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader returns to
            // the bounds of the enclosing message.
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message. If a known tag appears
            // twice, the later value wins, because each setter overwrites its field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.key(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.duration(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.data(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.realtime(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, not skipped, so encode writes it back.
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
        public Exposure redact(Exposure value) {
            // Returns a copy with only the unknown fields removed; none of the nine known fields
            // is altered.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
