/*
 * Defines an immutable protobuf message of nine optional fields (four UINT64 numbers, four strings
 * and one UINT32), the Wire adapter that turns it into bytes and back, and a mutable Builder used
 * to create it. Decoding fills a Builder tag by tag and builds once the message ends, while
 * encoding writes each non-null field in tag order followed by any unknown-field bytes kept from
 * decoding. newBuilder_2 and build_2 carry the values both ways between message and builder, and
 * redact relies on that round trip. Almost every method first asks PatchProxy.proxy with the
 * class's static changeQuickRedirect for a replacement result and returns it when isSupported is
 * true instead of running its own body.
 */
package com.ctrip.ubt.protobuf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Hybrid extends Message {
    /**
     * Shared adapter instance handed to the Message superclass by every constructor; it is created
     * during class initialization, before any Hybrid exists.
     */
    public static final ProtoAdapter<Hybrid> ADAPTER = new ProtoAdapter_Hybrid();
    public static final String DEFAULT_PAGE = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_COMMON = "";
    public static final String DEFAULT_DATA = "";
    public static final Long DEFAULT_SEQUENCE = 0L;
    public static final Long DEFAULT_TS = 0L;
    public static final Long DEFAULT_SID = 0L;
    public static final Long DEFAULT_PVID = 0L;
    public static final Integer DEFAULT_REALTIME = 0;
    /**
     * Static hook read by PatchProxy.proxy in each guarded method; those methods run their own
     * bodies whenever the proxy result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 fields are held as signed Long, so a wire value above Long.MAX_VALUE appears here as
     * a negative number; null means the field was absent, and the constructors never substitute
     * the constants above.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long sequence;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 2
    )
    public final Long ts;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long sid;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 4
    )
    public final Long pvid;
    /**
     * String fields 5 to 8 are written length-delimited; an empty string is still encoded, whereas
     * null is left out.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String page;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String type;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String common;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 8
    )
    public final String data;
    /**
     * UINT32 is held as a signed Integer, so wire values above Integer.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 9
    )
    public final Integer realtime;

    /**
     * Form for fresh messages: no unknown fields are attached, so encoding emits only the nine
     * known tags.
     */
    public Hybrid(Long sequence, Long ts, Long sid, Long pvid, String page, String type, String common, String data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, type, common, data, realtime, ByteString.EMPTY);
    }

    public Hybrid(Long sequence, Long ts, Long sid, Long pvid, String page, String type, String common, String data, Integer realtime, ByteString unknownFields) {
        // The adapter and unknown-field bytes go to the superclass first, which supplies
        // unknownFields() and the cached hashCode; field values are stored as given, with no null
        // checks.
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.type = type;
        this.common = common;
        this.data = data;
        this.realtime = realtime;
    }

    /**
     * Copies all nine fields and the unknown-field bytes into a new Builder, so build_2 on an
     * unchanged builder yields a message equal to this one; later builder edits leave this
     * instance untouched because its fields are final.
     */
    public Hybrid.Builder newBuilder_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9587, new Class[0], Hybrid.Builder.class);
        if (proxy.isSupported) {
            return (Hybrid.Builder) proxy.result;
        }
        Hybrid.Builder builder = new Hybrid.Builder();
        builder.sequence = this.sequence;
        builder.ts = this.ts;
        builder.sid = this.sid;
        builder.pvid = this.pvid;
        builder.page = this.page;
        builder.type = this.type;
        builder.common = this.common;
        builder.data = this.data;
        builder.realtime = this.realtime;
        // Carrying unknown fields over lets a decoded message be rebuilt and re-encoded without
        // losing tags this class does not declare.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9588, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (other == this) {
            return true;
        } else if (!(other instanceof Hybrid)) {
            return false;
        } else {
            Hybrid o = (Hybrid) other;
            // Equal only if the unknown bytes and all nine fields match; Internal.equals treats
            // two nulls as equal and null against a value as unequal, so a message with ts null
            // differs from one with ts 0.
            return !(!this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.sequence, o.sequence) || !Internal.equals(this.ts, o.ts) || !Internal.equals(this.sid, o.sid) || !Internal.equals(this.pvid, o.pvid) || !Internal.equals(this.page, o.page) || !Internal.equals(this.type, o.type) || !Internal.equals(this.common, o.common) || !Internal.equals(this.data, o.data) || !Internal.equals(this.realtime, o.realtime));
        }
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9589, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on every call, which gives the same answer
        // since the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, null counting as 0; for
            // instance a running value of 2 followed by a sequence of 5L gives 2 * 37 + 5 = 79
            // before ts is folded in.
            result = result * 37 + (this.sequence != null ? this.sequence.hashCode() : 0);
            result = result * 37 + (this.ts != null ? this.ts.hashCode() : 0);
            result = result * 37 + (this.sid != null ? this.sid.hashCode() : 0);
            result = result * 37 + (this.pvid != null ? this.pvid.hashCode() : 0);
            result = result * 37 + (this.page != null ? this.page.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.common != null ? this.common.hashCode() : 0);
            result = result * 37 + (this.data != null ? this.data.hashCode() : 0);
            result = result * 37 + (this.realtime != null ? this.realtime.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9590, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            // Each non-null field is appended with a leading comma and space, and null fields are
            // skipped entirely.
            StringBuilder builder = new StringBuilder();
            if (this.sequence != null) {
                builder.append(", sequence=").append(this.sequence);
            }

            if (this.ts != null) {
                builder.append(", ts=").append(this.ts);
            }

            if (this.sid != null) {
                builder.append(", sid=").append(this.sid);
            }

            if (this.pvid != null) {
                builder.append(", pvid=").append(this.pvid);
            }

            if (this.page != null) {
                builder.append(", page=").append(this.page);
            }

            if (this.type != null) {
                builder.append(", type=").append(this.type);
            }

            if (this.common != null) {
                builder.append(", common=").append(this.common);
            }

            if (this.data != null) {
                builder.append(", data=").append(this.data);
            }

            if (this.realtime != null) {
                builder.append(", realtime=").append(this.realtime);
            }

            // replace(0, 2, ...) swaps the first leading comma and space for the opening text, so
            // sequence 5 alone gives Hybrid{sequence=5}; with every field null the builder is
            // empty, replace clamps its end to length 0, and the result is Hybrid{}.
            return builder.replace(0, 2, "Hybrid{").append('}').toString();
        }
    }

    /**
     * Generic entry point required by Message; it returns the typed copy from newBuilder_2.
     */
    public Message.Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9591, new Class[0], Message.Builder.class);
        return proxy.isSupported ? (Message.Builder) proxy.result : newBuilder_2();
    }

    /**
     * Converts between Hybrid and protobuf bytes; the Object-typed overrides only cast and forward
     * to the typed methods further down.
     */
    public static final class ProtoAdapter_Hybrid extends ProtoAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_Hybrid() {
            // LENGTH_DELIMITED means that, when nested in another message, a Hybrid is written as
            // a length prefix followed by its encoded fields.
            super(FieldEncoding.LENGTH_DELIMITED, Hybrid.class);
        }

        public void encode(ProtoWriter writer, Object value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9599, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The cast throws ClassCastException if value is not a Hybrid.
            this.encode(writer, (Hybrid) value);
        }

        public int encodedSize(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9600, new Class[]{Object.class}, Integer.TYPE);
            return proxy.isSupported ? (Integer) proxy.result : this.encodedSize((Hybrid) value);
        }

        public Object redact(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9601, new Class[]{Object.class}, Object.class);
            return proxy.isSupported ? proxy.result : this.redact((Hybrid) value);
        }

        public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9598, new Class[]{ProtoReader.class}, Object.class);
            return proxy.isSupported ? proxy.result : this.decode_2(reader);
        }

        public Hybrid decode_2(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9596, new Class[]{ProtoReader.class}, Hybrid.class);
            if (proxy.isSupported) {
                return (Hybrid) proxy.result;
            } else {
                Hybrid.Builder builder = new Hybrid.Builder();
                // beginMessage returns a token that must be handed back to endMessage once nextTag
                // signals the end, so reading stops at this message's boundary.
                long token = reader.beginMessage();

                while (true) {
                    while (true) {
                        int tag = reader.nextTag();
                        // -1 marks that no fields remain in this message; the builder is built
                        // only then, so fields may arrive in any order.
                        if (tag == -1) {
                            reader.endMessage(token);
                            return builder.build_2();
                        }

                        // A tag seen more than once overwrites the earlier value through its
                        // setter, so the last occurrence wins.
                        switch (tag) {
                            case 1:
                                builder.sequence(UINT64.decode(reader));
                                break;
                            case 2:
                                builder.ts(UINT64.decode(reader));
                                break;
                            case 3:
                                builder.sid(UINT64.decode(reader));
                                break;
                            case 4:
                                builder.pvid(UINT64.decode(reader));
                                break;
                            case 5:
                                builder.page(STRING.decode(reader));
                                break;
                            case 6:
                                builder.type(STRING.decode(reader));
                                break;
                            case 7:
                                builder.common(STRING.decode(reader));
                                break;
                            case 8:
                                builder.data(STRING.decode(reader));
                                break;
                            case 9:
                                builder.realtime(UINT32.decode(reader));
                                break;
                            default:
                                // Unrecognized tags are read with the raw adapter for their wire
                                // encoding and stored as unknown fields, so they reach
                                // unknownFields() and are written again by encode.
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
            }
        }

        public void encode(ProtoWriter writer, Hybrid value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9595, new Class[]{ProtoWriter.class, Hybrid.class}, Void.TYPE).isSupported) {
                return;
            }
            // encodeWithTag writes nothing for a null value, so absent fields stay absent on the
            // wire; known tags go out in ascending order 1 to 9 before the preserved unknown
            // bytes.
            UINT64.encodeWithTag(writer, 1, value.sequence);
            UINT64.encodeWithTag(writer, 2, value.ts);
            UINT64.encodeWithTag(writer, 3, value.sid);
            UINT64.encodeWithTag(writer, 4, value.pvid);
            STRING.encodeWithTag(writer, 5, value.page);
            STRING.encodeWithTag(writer, 6, value.type);
            STRING.encodeWithTag(writer, 7, value.common);
            STRING.encodeWithTag(writer, 8, value.data);
            UINT32.encodeWithTag(writer, 9, value.realtime);
            // Unknown fields are written after the known ones as raw bytes that already contain
            // their own tags.
            writer.writeBytes(value.unknownFields());
        }

        public int encodedSize(Hybrid value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9594, new Class[]{Hybrid.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            } else {
                // Must equal exactly what encode writes: a null field adds 0 and a present one
                // counts its tag plus value, with a length prefix for strings, so sequence 5 alone
                // adds 1 + 1 = 2 bytes; change this together with encode.
                int result = UINT64.encodedSizeWithTag(1, value.sequence)
                        + UINT64.encodedSizeWithTag(2, value.ts)
                        + UINT64.encodedSizeWithTag(3, value.sid)
                        + UINT64.encodedSizeWithTag(4, value.pvid)
                        + STRING.encodedSizeWithTag(5, value.page)
                        + STRING.encodedSizeWithTag(6, value.type)
                        + STRING.encodedSizeWithTag(7, value.common)
                        + STRING.encodedSizeWithTag(8, value.data)
                        + UINT32.encodedSizeWithTag(9, value.realtime);
                // size() is the byte count of the preserved unknown fields, matching the
                // writeBytes call in encode.
                result += value.unknownFields().size();
                return result;
            }
        }

        public Hybrid redact(Hybrid value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9597, new Class[]{Hybrid.class}, Hybrid.class);
            if (proxy.isSupported) {
                return (Hybrid) proxy.result;
            } else {
                // No field carries a redaction marker, so all nine values are kept and only the
                // unknown fields are dropped.
                Hybrid.Builder builder = value.newBuilder_2();
                builder.clearUnknownFields();
                return builder.build_2();
            }
        }
    }

    /**
     * Mutable counterpart of Hybrid; its public fields can be set directly or through the chaining
     * setters, none of which validate input or reject null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public String type;
        public String common;
        public String data;
        public Integer realtime;

        public Builder() {
        }

        /**
         * Each setter stores its argument and returns this so calls can be chained, as decode_2
         * does one field at a time.
         */
        public Hybrid.Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Hybrid.Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Hybrid.Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Hybrid.Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public Hybrid.Builder page(String page) {
            this.page = page;
            return this;
        }

        public Hybrid.Builder type(String type) {
            this.type = type;
            return this;
        }

        public Hybrid.Builder common(String common) {
            this.common = common;
            return this;
        }

        public Hybrid.Builder data(String data) {
            this.data = data;
            return this;
        }

        public Hybrid.Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Hybrid build_2() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9592, new Class[0], Hybrid.class);
            // super.buildUnknownFields() supplies the bytes collected by addUnknownField or
            // addUnknownFields, so a decoded or copied message keeps the tags it did not
            // recognize.
            return proxy.isSupported ? (Hybrid) proxy.result : new Hybrid(this.sequence, this.ts, this.sid, this.pvid, this.page, this.type, this.common, this.data, this.realtime, super.buildUnknownFields());
        }

        public Message build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9593, new Class[0], Message.class);
            // Generic override required by Message.Builder; it forwards to build_2.
            return proxy.isSupported ? (Message) proxy.result : this.build_2();
        }
    }
}
