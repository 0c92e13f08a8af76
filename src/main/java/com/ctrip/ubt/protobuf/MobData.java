/*
 * Defines the Wire protocol-buffer message MobData, which holds an optional Header, an opaque byte
 * field and a repeated list of Payload messages. The same file holds the nested Header message,
 * the builders for both, and the ProtoAdapter subclasses that size, encode, decode and redact
 * them. Decoding runs through ProtoAdapter_MobData, which fills a MobData.Builder tag by tag,
 * hands tag 1 to Header.ADAPTER and tag 3 to Payload.ADAPTER, and then builds an immutable
 * message. Encoding writes tags 1, 2 and 3 in that order and then appends any retained unknown
 * fields. Nearly every method first calls PatchProxy.proxy with the class's static
 * changeQuickRedirect field and runs its own body only when the returned result is not supported.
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
import java.util.List;

import okio.ByteString;

/**
 * Immutable message value: all three fields are final and set only by the constructor, so changes
 * go through newMobDataBuilder and a rebuild.
 */
public final class MobData extends Message {
    /**
     * Passed to every PatchProxy.proxy call in this class, and each call site passes its own
     * distinct number along with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared adapter for all serialization of MobData; the constructor hands it to Message so the
     * message can encode itself.
     */
    public static final ProtoAdapter<MobData> ADAPTER = new ProtoAdapter_MobData();

    private static final long serialVersionUID = 0L;

    /**
     * Default for the data field, but nothing here applies it, so a MobData built or decoded
     * without data keeps data as null.
     */
    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

    /**
     * The tag numbers in these annotations must match the case labels in decodeMobData and the
     * tags used by encode and encodedSize; changing one without the others breaks round-tripping.
     */
    @WireField(
            tag = 1,
            adapter = "com.ctrip.ubt.protobuf.MobData$Header#ADAPTER"
    )
    public final Header header;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString data;

    /**
     * Repeated field: each occurrence of tag 3 on the wire becomes one list element, in the order
     * it was read.
     */
    @WireField(
            tag = 3,
            adapter = "com.ctrip.ubt.protobuf.Payload#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Payload> payloads;


    /**
     * Convenience constructor for a message with no retained unknown-field bytes.
     */
    public MobData(Header header, ByteString data, List<Payload> payloads) {
        this(header, data, payloads, ByteString.EMPTY);
    }

    /**
     * Full constructor used by the builder and the decoder; unknownFields carries the raw bytes of
     * tags this class does not know, so encode can write them back.
     */
    public MobData(Header header, ByteString data, List<Payload> payloads, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.header = header;
        this.data = data;
        // Stored through Internal.immutableCopyOf under the name payloads; equals, hashCode and
        // toString call methods on this field without a null check, so they expect it to be
        // non-null.
        this.payloads = Internal.immutableCopyOf("payloads", payloads);
    }

    /**
     * Compares unknown-field bytes first, then header and data through Internal.equals, then
     * payloads through List.equals, so payload order matters for equality.
     */
    @Override
    public boolean equals(Object other) {
        // When the proxy reports the call supported, its boxed result replaces the whole
        // comparison below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9634, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof MobData)) {
                return false;
            }
            MobData o = (MobData) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(header, o.header)
                    && Internal.equals(data, o.data)
                    && payloads.equals(o.payloads);
        }

    }

    /**
     * Lazily computed and cached in the inherited hashCode field, where 0 means not yet computed,
     * so a message whose hash really is 0 recomputes it on every call. Each field folds in as
     * result * 37 + fieldHash, with null counting as 0. For example, unknown-field hash 1, header
     * hash 2, null data and payload hash 3 give ((1*37+2)*37+0)*37+3 = 53394.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9635, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (header != null ? header.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + payloads.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and the first two characters are then
     * replaced by the class prefix, so a null header with data set yields MobData{data=...}. With
     * nothing present the buffer is empty, replace clamps its end to length 0, and the result is
     * MobData{}.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9636, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder builder = new StringBuilder();
        if (header != null)
            builder.append(", header=").append(header);
        if (data != null)
            builder.append(", data=").append(data);
        if (!payloads.isEmpty())
            builder.append(", payloads=").append(payloads);
        return builder.replace(0, 2, "MobData{").append('}').toString();
    }

    /**
     * Meets Message's generic builder contract by returning the typed builder from
     * newMobDataBuilder.
     */
    @Override public Message.Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9637, new Class[0], Message.Builder.class);
        if (proxy.isSupported) {
            return (Message.Builder) proxy.result;
        }
        return newMobDataBuilder();
    }

    /**
     * Seeds a builder with this message's values so a caller can change some fields and rebuild.
     */
    public Builder newMobDataBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9633, new Class[0], Builder.class);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        }
        Builder builder = new Builder();
        builder.header = header;
        builder.data = data;
        // The list comes from Internal.copyOf, and redact later rewrites the elements of
        // builder.payloads in place through Internal.redactElements.
        builder.payloads = Internal.copyOf("payloads", payloads);
        // Carries the unknown-field bytes over, so a rebuild without changes keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging object whose fields are public and are read directly by
     * ProtoAdapter_MobData.redact; nothing is checked until buildMobData runs the message
     * constructor.
     */
    public static final class Builder extends Message.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ByteString data;
        public Header header;
        /**
         * Starts as a mutable list so decodeMobData can add one Payload per tag-3 entry without
         * first calling payloads(...).
         */
        public List<Payload> payloads = Internal.newMutableList();

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }

        /**
         * Replaces the whole list after Internal.checkElementsNotNull inspects it. The given list
         * itself is stored rather than a copy, so later changes by the caller show up in this
         * builder until build.
         */
        public Builder payloads(List<Payload> payloads) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{payloads}, this, changeQuickRedirect, false, 9638, new Class[]{List.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Internal.checkElementsNotNull(payloads);
            this.payloads = payloads;
            return this;
        }

        /**
         * Generic build required by Message.Builder; it delegates to buildMobData when the proxy
         * does not take the call.
         */
        @Override public Message build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9640, new Class[0], Message.class);
            return proxy.isSupported ? (Message) proxy.result : buildMobData();
        }

        /**
         * Typed shortcut that skips build()'s proxy check and goes straight to buildMobData, which
         * still makes its own check.
         */
        public MobData build_2() {
            return buildMobData();
        }

        /**
         * Passes the collected fields, plus the unknown-field bytes gathered through
         * addUnknownField or addUnknownFields, to the four-argument constructor.
         */
        public MobData buildMobData() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9639, new Class[0], MobData.class);
            return proxy.isSupported ? (MobData) proxy.result : new MobData(header, data, payloads,super.buildUnknownFields());
        }
    }

    /**
     * Nested message with seven scalar fields, written as a length-delimited sub-message under
     * MobData tag 1.
     */
    public static final class Header extends Message {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Header's own adapter, which the tag-1 annotation on MobData.header names by its path.
         */
        public static final ProtoAdapter<Header> ADAPTER = new ProtoAdapter_Header();


        private static final long serialVersionUID = 0L;

        /**
         * Per-field defaults: DEFAULT_CODE and DEFAULT_INTERVAL reuse DEFAULT_TYPE's 0, and
         * DEFAULT_SENDTS reuses DEFAULT_SERIALNO's 0L. The constructor and the decoder never
         * substitute them, so an absent field stays null.
         */
        public static final Integer DEFAULT_TYPE = 0;

        public static final Long DEFAULT_SERIALNO = 0L;

        public static final Integer DEFAULT_CODE = DEFAULT_TYPE;

        public static final String DEFAULT_VID = "";

        public static final Long DEFAULT_SENDTS = DEFAULT_SERIALNO;

        public static final Integer DEFAULT_INTERVAL = DEFAULT_CODE;

        public static final String DEFAULT_CLIENTIP = "";

        /**
         * UINT32 values are held in a signed Java Integer, so a wire value above 2147483647 reads
         * back as negative; the same holds for the other UINT32 fields, and for the UINT64 fields
         * held in Long.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer type;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long serialno;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer code;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String vid;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long sendts;

        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer interval;

        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String clientIp;


        /**
         * Convenience constructor with no retained unknown-field bytes.
         */
        public Header(Integer type, Long serialno, Integer code, String vid, Long sendts, Integer interval, String clientIp) {
            this(type, serialno, code, vid, sendts, interval, clientIp, ByteString.EMPTY);
        }

        /**
         * Stores each argument as given, nulls included, with no defaults substituted.
         */
        public Header(Integer type, Long serialno, Integer code, String vid, Long sendts, Integer interval, String clientIp, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.type = type;
            this.serialno = serialno;
            this.code = code;
            this.vid = vid;
            this.sendts = sendts;
            this.interval = interval;
            this.clientIp = clientIp;
        }

        /**
         * Equal only when the unknown-field bytes and all seven fields match pairwise through
         * Internal.equals.
         */
        @Override
        public boolean equals(Object other) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9642, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (other == this) {
                return true;
            } else {
                if (!(other instanceof Header)) {
                    return false;
                }
                Header o = (Header) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(type, o.type)
                        && Internal.equals(serialno, o.serialno)
                        && Internal.equals(code, o.code)
                        && Internal.equals(vid, o.vid)
                        && Internal.equals(sendts, o.sendts)
                        && Internal.equals(interval, o.interval)
                        && Internal.equals(clientIp, o.clientIp);
            }

        }

        /**
         * Uses the same lazy caching and result * 37 + fieldHash folding as MobData.hashCode, in
         * field declaration order; reordering the lines changes every hash value.
         */
        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9643, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (type != null ? type.hashCode() : 0);
                result = result * 37 + (serialno != null ? serialno.hashCode() : 0);
                result = result * 37 + (code != null ? code.hashCode() : 0);
                result = result * 37 + (vid != null ? vid.hashCode() : 0);
                result = result * 37 + (sendts != null ? sendts.hashCode() : 0);
                result = result * 37 + (interval != null ? interval.hashCode() : 0);
                result = result * 37 + (clientIp != null ? clientIp.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Lists only non-null fields, using the same leading-comma-then-replace approach as
         * MobData.toString, so an all-null header prints Header{}.
         */
        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9644, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            StringBuilder builder = new StringBuilder();
            if (type != null) builder.append(", type=").append(type);
            if (serialno != null) builder.append(", serialno=").append(serialno);
            if (code != null) builder.append(", code=").append(code);
            if (vid != null) builder.append(", vid=").append(vid);
            if (sendts != null) builder.append(", sendts=").append(sendts);
            if (interval != null) builder.append(", interval=").append(interval);
            if (clientIp != null) builder.append(", clientIp=").append(clientIp);
            return builder.replace(0, 2, "Header{").append('}').toString();
        }

        /**
         * Generic builder entry point; returns the typed builder from newHeaderBuilder.
         */
        @Override
        public Message.Builder newBuilder() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9645, new Class[0], Message.Builder.class);
            if (proxy.isSupported) {
                return (Message.Builder) proxy.result;
            }
            return newHeaderBuilder();
        }

        /**
         * Copies all seven fields and the unknown-field bytes into a fresh builder, which redact
         * then uses to produce a copy without unknown fields.
         */
        public Builder newHeaderBuilder() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9641, new Class[0], Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Builder builder = new Builder();
            builder.type = type;
            builder.serialno = serialno;
            builder.code = code;
            builder.vid = vid;
            builder.sendts = sendts;
            builder.interval = interval;
            builder.clientIp = clientIp;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Each setter stores any value, including null, and returns this for chaining; buildHeader
         * does the construction.
         */
        public static final class Builder extends Message.Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Integer type;
            public Long serialno;
            public Integer code;
            public String vid;
            public Long sendts;
            public Integer interval;
            public String clientIp;

            public Builder() {
            }

            public Builder type(Integer type) {
                this.type = type;
                return this;
            }

            public Builder serialno(Long serialno) {
                this.serialno = serialno;
                return this;
            }

            public Builder code(Integer code) {
                this.code = code;
                return this;
            }

            public Builder vid(String vid) {
                this.vid = vid;
                return this;
            }

            public Builder sendts(Long sendts) {
                this.sendts = sendts;
                return this;
            }

            public Builder interval(Integer interval) {
                this.interval = interval;
                return this;
            }

            public Builder clientIp(String clientIp) {
                this.clientIp = clientIp;
                return this;
            }

            /**
             * Typed shortcut that bypasses build()'s proxy check and calls buildHeader directly.
             */
            public Header build_2() {
                return buildHeader();
            }

            /**
             * Constructs the Header from the collected fields and the unknown-field bytes held by
             * Message.Builder.
             */
            public Header buildHeader() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9646, new Class[0], Header.class);
                return proxy.isSupported ? (Header) proxy.result : new Header(type, serialno, code, vid, sendts, interval, clientIp, super.buildUnknownFields());
            }

            @Override
            public Message build() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9647, new Class[0], Message.class);
                return proxy.isSupported ? (Message) proxy.result : buildHeader();
            }
        }


        /**
         * Adapter for Header, declared length-delimited so a containing message writes it as a
         * length-prefixed sub-message. Its Object overloads cast and forward to the typed
         * overloads, each of which makes its own proxy check.
         */
        public static final class ProtoAdapter_Header extends ProtoAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ProtoAdapter_Header() {
                super(FieldEncoding.LENGTH_DELIMITED, Header.class);
            }

            @Override
            public int encodedSize(Object value) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9654, new Class[]{Object.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                return encodedSize((Header) value);
            }

            /**
             * Must add up to exactly the bytes encode writes for the same value: one term for each
             * of tags 1 to 7, plus the raw length of the unknown-field bytes.
             */
            public int encodedSize(Header value) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9648, new Class[]{Header.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                return UINT32.encodedSizeWithTag(1, value.type)
                        + UINT64.encodedSizeWithTag(2, value.serialno)
                        + UINT32.encodedSizeWithTag(3, value.code)
                        + STRING.encodedSizeWithTag(4, value.vid)
                        + UINT64.encodedSizeWithTag(5, value.sendts)
                        + UINT32.encodedSizeWithTag(6, value.interval)
                        + STRING.encodedSizeWithTag(7, value.clientIp)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Object value) throws IOException {
                if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9653, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                encode(writer, (Header) value);
            }

            /**
             * Writes tags 1 through 7 in ascending order, then appends the unknown-field bytes
             * verbatim, so fields this code does not know survive a decode-then-encode round trip.
             */
            public void encode(ProtoWriter writer, Header value) throws IOException {
                if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9649, new Class[]{ProtoWriter.class, Header.class}, Void.TYPE).isSupported) {
                    return;
                }
                UINT32.encodeWithTag(writer, 1, value.type);
                UINT64.encodeWithTag(writer, 2, value.serialno);
                UINT32.encodeWithTag(writer, 3, value.code);
                STRING.encodeWithTag(writer, 4, value.vid);
                UINT64.encodeWithTag(writer, 5, value.sendts);
                UINT32.encodeWithTag(writer, 6, value.interval);
                STRING.encodeWithTag(writer, 7, value.clientIp);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Object decode(ProtoReader reader) throws IOException {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9652, new Class[]{ProtoReader.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                return decodeHeader(reader);
            }

            /**
             * Reads tag/value pairs until nextTag returns -1 at the end of the region opened by
             * beginMessage. If a scalar tag repeats, the later value overwrites the earlier one,
             * because each setter just assigns.
             */
            public Header decodeHeader(ProtoReader reader) throws IOException {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9650, new Class[]{ProtoReader.class}, Header.class);
                if (proxy.isSupported) {
                    return (Header) proxy.result;
                }
                Builder builder = new Builder();
                // The token must be passed back to endMessage so the reader returns to the
                // enclosing message's bounds.
                long token = reader.beginMessage();
                while (true) {
                    int key = reader.nextTag();
                    if (key == -1) break;
                    switch (key) {
                        case 1:
                            builder.type(UINT32.decode(reader));
                            break;
                        case 2:
                            builder.serialno(UINT64.decode(reader));
                            break;
                        case 3:
                            builder.code(UINT32.decode(reader));
                            break;
                        case 4:
                            builder.vid(STRING.decode(reader));
                            break;
                        case 5:
                            builder.sendts(UINT64.decode(reader));
                            break;
                        case 6:
                            builder.interval(UINT32.decode(reader));
                            break;
                        case 7:
                            builder.clientIp(STRING.decode(reader));
                            break;
                        // Unknown tags are not dropped: their encoding is peeked, and the raw
                        // value is decoded with the matching raw adapter and kept as an unknown
                        // field on the builder.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
                reader.endMessage(token);
                return builder.buildHeader();
            }

            @Override
            public Object redact(Object value) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9655, new Class[]{Object.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                return redact((Header) value);
            }

            /**
             * Redaction here only drops the unknown fields; the seven known fields are copied
             * unchanged.
             */
            public Header redact(Header value) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9651, new Class[]{Header.class}, Header.class);
                if (proxy.isSupported) {
                    return (Header) proxy.result;
                }
                Builder builder = value.newHeaderBuilder();
                builder.clearUnknownFields();
                return builder.buildHeader();
            }
        }
    }


    /**
     * Adapter for the top-level message, also length-delimited; as in ProtoAdapter_Header, the
     * Object overloads cast and delegate to the typed overloads.
     */
    public static final class ProtoAdapter_MobData extends ProtoAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_MobData() {
            super(FieldEncoding.LENGTH_DELIMITED, MobData.class);
        }

        @Override
        public int encodedSize(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9662, new Class[]{Object.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            return encodedSize((MobData) value);
        }

        /**
         * Mirrors encode: the header is sized by Header.ADAPTER including its tag and length
         * prefix, data as BYTES, one tagged entry per payload through the repeated adapter, plus
         * the unknown-field bytes.
         */
        public int encodedSize(MobData value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9656, new Class[]{MobData.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            return Header.ADAPTER.encodedSizeWithTag(1, value.header)
                    + BYTES.encodedSizeWithTag(2, value.data)
                    + Payload.ADAPTER.asRepeated().encodedSizeWithTag(3, value.payloads)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9661, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            encode(writer, (MobData) value);
        }

        /**
         * Writes tag 1, then tag 2, then every payload under tag 3, then the unknown-field bytes.
         * decodeMobData accepts tags in any order, but encodedSize must stay consistent with what
         * is written here.
         */
        public void encode(ProtoWriter writer, MobData value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9657, new Class[]{ProtoWriter.class, MobData.class}, Void.TYPE).isSupported) {
                return;
            }
            Header.ADAPTER.encodeWithTag(writer, 1, value.header);
            BYTES.encodeWithTag(writer, 2, value.data);
            Payload.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.payloads);
            writer.writeBytes(value.unknownFields());
        }

        @Override public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9660, new Class[]{ProtoReader.class}, Object.class);
            return proxy.isSupported ? proxy.result : decodeMobData(reader);
        }

        /**
         * If the header or data tag repeats, the last occurrence is kept, while each tag-3 entry
         * is decoded by Payload.ADAPTER and appended, so payload order follows the input.
         */
        public MobData decodeMobData(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9658, new Class[]{ProtoReader.class}, MobData.class);
            if (proxy.isSupported) {
                return (MobData) proxy.result;
            }
            MobData.Builder builder = new MobData.Builder();
            long token = reader.beginMessage();
            while (true) {
                int key = reader.nextTag();
                if (key == -1) break;
                switch (key) {
                    case 1:
                        builder.header(Header.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.data(BYTES.decode(reader));
                        break;
                    case 3:
                        builder.payloads.add(Payload.ADAPTER.decode(reader));
                        break;
                    default:
                        // Same keeping of unknown tags as in decodeHeader, so they come back out
                        // through encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the region opened at beginMessage before building, so the reader is back at
            // the enclosing position when this message is nested.
            reader.endMessage(token);
            return builder.buildMobData();
        }

        @Override public Object redact(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9663, new Class[]{Object.class}, Object.class);
            return proxy.isSupported ? proxy.result : redact((MobData) value);
        }

        /**
         * Produces a copy with unknown fields removed at this level and inside the header, and
         * with each payload passed through Payload.ADAPTER's redaction; data is kept as it is.
         */
        public MobData redact(MobData value){
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9659, new Class[]{MobData.class}, MobData.class);
            if (proxy.isSupported) {
                return (MobData) proxy.result;
            }
            MobData.Builder builder = value.newMobDataBuilder();
            // The header is optional, so its redaction is skipped when it is absent.
            if (builder.header != null)
                builder.header = Header.ADAPTER.redact(builder.header);
            // Rewrites the builder's list in place, element by element, through Payload.ADAPTER.
            Internal.redactElements(builder.payloads, Payload.ADAPTER);
            builder.clearUnknownFields();
            return builder.buildMobData();
        }

    }


}
