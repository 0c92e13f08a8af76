/*
 * Immutable protocol buffer message for one user action, encoded and decoded with the Wire runtime
 * through the static ADAPTER. Callers fill a Builder, or call newBuilder on an existing message,
 * and build() freezes the values. On encode, ADAPTER writes each non-null field under its tag and
 * then appends any unknown fields. On decode, it fills a fresh Builder tag by tag before building.
 * Fields under tags this class does not know survive a decode and re-encode through the
 * unknown-fields bytes, and equals and hashCode take those bytes into account.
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
 * A user action (click or event), tied to a page view.
 * Field tags follow the sibling messages: 1 sequence, 2 ts, 3 sid, 4 pvid, 5 page, then the
 * type's own fields in order.
 */
public final class UserAction extends Message<UserAction, UserAction.Builder> {
    /**
     * Shared, stateless codec for this type; it is also handed to the Message base in the
     * constructor.
     */
    public static final ProtoAdapter<UserAction> ADAPTER = new ProtoAdapter_UserAction();
    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 4 are unsigned 64-bit varints held in a signed Long, so a wire value above
     * Long.MAX_VALUE reads back as negative; null means the field was absent, and it is then not
     * written.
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
    public final String action_code;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String target;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String category;

    /**
     * Repeated field: each entry is written as its own tag-9 record, and decoding appends one
     * entry per record in wire order.
     */
    @WireField(tag = 9, adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MapFieldEntry> extra_data;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values from 2^31 upward show as
     * negative numbers.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer realtime;

    /**
     * Convenience form that starts with no unknown fields.
     */
    public UserAction(Long sequence, Long ts, Long sid, Long pvid, String page, String action_code, String target, String category, List<MapFieldEntry> extra_data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, action_code, target, category, extra_data, realtime, ByteString.EMPTY);
    }

    public UserAction(Long sequence, Long ts, Long sid, Long pvid, String page, String action_code, String target, String category, List<MapFieldEntry> extra_data, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.action_code = action_code;
        this.target = target;
        this.category = category;
        // Wire rejects a null list or a null element here, and stores an unmodifiable copy, so
        // later changes to the caller's list (a Builder's, for instance) do not reach this
        // message.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
    }

    /**
     * Copies every field into a new Builder; extra_data goes in as a mutable copy, so adding
     * entries on the builder leaves this message unchanged, and unknown fields are carried over so
     * build() reproduces them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.action_code = action_code;
        builder.target = target;
        builder.category = category;
        builder.extra_data = Internal.copyOf("extra_data", extra_data);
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
        if (!(other instanceof UserAction)) return false;
        UserAction o = (UserAction) other;
        // Unknown fields count too, so two messages with equal known fields but different
        // unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(sequence, o.sequence) && Internal.equals(ts, o.ts) && Internal.equals(sid, o.sid) && Internal.equals(pvid, o.pvid) && Internal.equals(page, o.page) && Internal.equals(action_code, o.action_code) && Internal.equals(target, o.target) && Internal.equals(category, o.category) && extra_data.equals(o.extra_data) && Internal.equals(realtime, o.realtime);
    }

    @Override
    public int hashCode() {
        // super.hashCode caches the result, with 0 meaning not yet computed; a message whose hash
        // really is 0 is recomputed on each call, which gives the same answer because the fields
        // never change.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0:
            // with result 5 and sequence 7, this gives 5*37+7 = 192.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (action_code != null ? action_code.hashCode() : 0);
            result = result * 37 + (target != null ? target.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            // extra_data is never null after construction, so it is hashed without a check.
            result = result * 37 + extra_data.hashCode();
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
        if (action_code != null) builder.append(", action_code=").append(action_code);
        if (target != null) builder.append(", target=").append(target);
        if (category != null) builder.append(", category=").append(category);
        // An empty list is left out, just like a null scalar.
        if (!extra_data.isEmpty()) builder.append(", extra_data=").append(extra_data);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        return builder.replace(0, 2, "UserAction{").append('}').toString();
    }

    /**
     * Mutable staging area with public fields and chaining setters; each build() call makes a new
     * message from the current state, so a builder can be reused.
     */
    public static final class Builder extends Message.Builder<UserAction, Builder> {
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public String action_code;
        public String target;
        public String category;
        /**
         * Starts empty rather than null, so decode can add entries directly without going through
         * the setter.
         */
        public List<MapFieldEntry> extra_data = Internal.newMutableList();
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

        public Builder action_code(String action_code) {
            this.action_code = action_code;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        /**
         * A null argument is ignored and the current list is kept; otherwise the caller's list
         * itself is stored, and the copy is only made when build() runs the constructor.
         */
        public Builder extra_data(List<MapFieldEntry> extra_data) {
            if (extra_data == null) return this;
            // Fails here on a null element, before build is ever reached.
            Internal.checkElementsNotNull(extra_data);
            this.extra_data = extra_data;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        @Override
        public UserAction build() {
            // buildUnknownFields gathers whatever was added with addUnknownField or
            // addUnknownFields into one byte string for the message.
            return new UserAction(sequence, ts, sid, pvid, page, action_code, target, category, extra_data, realtime, super.buildUnknownFields());
        }

        /**
         * Delegates to build and does nothing else.
         */
        public UserAction build_2() {
            return build();
        }
    }

    /**
     * LENGTH_DELIMITED because, when nested in another message, this one is written as a
     * length-prefixed record.
     */
    private static final class ProtoAdapter_UserAction extends ProtoAdapter<UserAction> {
        ProtoAdapter_UserAction() {
            super(FieldEncoding.LENGTH_DELIMITED, UserAction.class);
        }

        @Override
        public int encodedSize(UserAction value) {
            // Sums each field's tag-plus-value size, with null fields and an empty list adding 0,
            // then the raw unknown bytes. This must match exactly what encode writes, since Wire
            // uses it as the length prefix when the message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.action_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.target)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.category)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(9, value.extra_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.realtime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserAction value) throws IOException {
            // Fields go out in tag order, and encodeWithTag writes nothing for a null value.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.action_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.target);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.category);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.realtime);
            // Unknown fields go last as raw bytes that already carry their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserAction decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes: nextTag returns -1 at
            // their end, and endMessage needs the same token back.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a scalar tag appears more than once on the wire, the later value
                    // overwrites the earlier one.
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.action_code(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.target(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.category(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends straight to the builder's list, so each tag-9 record adds one entry.
                    case 9: builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 10: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept, so re-encoding the result writes it back out.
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
        public UserAction redact(UserAction value) {
            // Starts from a full copy, redacts each MapFieldEntry through that type's adapter, and
            // drops unknown fields, whose content cannot be inspected; the scalar fields pass
            // through unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
