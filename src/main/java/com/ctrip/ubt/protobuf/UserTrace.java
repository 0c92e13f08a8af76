/*
 * A Wire protobuf message with eight fields: four UINT64 values, two strings, a repeated list of
 * MapFieldEntry and a UINT32. The nested ProtoAdapter_UserTrace writes and reads the fields in tag
 * order 1 to 8 and carries any unrecognised tags as unknown fields. Decoding fills a Builder and
 * finishes with build_2, while newBuilder_2 turns a message back into a Builder, and redact relies
 * on that round trip. Apart from constructors and the plain Builder setters, each method first
 * calls PatchProxy.proxy with the class's changeQuickRedirect; when the returned result reports
 * isSupported, its result is returned instead of running the body.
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
 * Instances are immutable once constructed, because every field is final; to change a value, copy
 * the message into a Builder and build a new instance.
 */
public final class UserTrace extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This single adapter instance is handed to the Message superclass by the full constructor, so
     * every UserTrace encodes and decodes through it.
     */
    public static final ProtoAdapter<UserTrace> ADAPTER = new ProtoAdapter_UserTrace();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_SEQUENCE = 0L;
    public static final Long DEFAULT_TS = 0L;
    public static final Long DEFAULT_SID = 0L;
    public static final Long DEFAULT_PVID = 0L;
    public static final String DEFAULT_PAGE = "";
    public static final String DEFAULT_TRACE_CODE = "";
    public static final Integer DEFAULT_REALTIME = 0;
    /**
     * 序号
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long sequence;
    /**
     * Tags 2 to 4 use UINT64 like sequence, and the value is held in a signed Long, so an unsigned
     * value above Long.MAX_VALUE shows up as negative in Java.
     */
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
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String page;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String trace_code;
    /**
     * Repeated field: each entry is written as its own tag-7 record, and decoding appends one
     * element for every tag-7 record it meets.
     */
    @WireField(
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            tag = 7,
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> extra_data;
    /**
     * UINT32 held in a signed Integer, so values above Integer.MAX_VALUE appear negative in Java.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 8
    )
    public final Integer realtime;

    /**
     * Passes ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public UserTrace(Long sequence, Long ts, Long sid, Long pvid, String page, String trace_code, List<MapFieldEntry> extra_data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, trace_code, extra_data, realtime, ByteString.EMPTY);
    }

    /**
     * Scalars and strings are copied into the Builder by reference. extra_data goes through
     * Internal.copyOf instead, which lets redact edit builder.extra_data in place. The unknown
     * fields are added back so that a message rebuilt from this Builder keeps them.
     */
    public Builder newBuilder_2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9800, new Class[]{}, Builder.class);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        } else {
            Builder builder = new Builder();
            builder.sequence = sequence;
            builder.ts = ts;
            builder.sid = sid;
            builder.pvid = pvid;
            builder.page = page;
            builder.trace_code = trace_code;
            builder.extra_data = Internal.copyOf("extra_data", extra_data);
            builder.realtime = realtime;
            builder.addUnknownFields(unknownFields());
            return builder;
        }
    }

    /**
     * Every other construction path ends here: the decoder via build_2, newBuilder_2 through the
     * Builder, and the shorter constructor.
     */
    public UserTrace(Long sequence, Long ts, Long sid, Long pvid, String page, String trace_code, List<MapFieldEntry> extra_data, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.trace_code = trace_code;
        // The message keeps the list returned by Internal.immutableCopyOf, not the caller's list.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
    }

    public boolean equals(Object other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9801, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof UserTrace)) {
            return false;
        } else {
            UserTrace o = (UserTrace) other;
            // Unknown fields take part in the comparison, so two messages with identical known
            // fields but different unknown bytes are not equal. extra_data is compared with
            // List.equals, which depends on element order.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.sequence, o.sequence) && Internal.equals(this.ts, o.ts) && Internal.equals(this.sid, o.sid) && Internal.equals(this.pvid, o.pvid) && Internal.equals(this.page, o.page) && Internal.equals(this.trace_code, o.trace_code) && this.extra_data.equals(o.extra_data) && Internal.equals(this.realtime, o.realtime);
        }
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9802, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        } else {
            // The result is cached in the inherited hashCode field, and 0 means not yet computed.
            // A message whose hash really comes out as 0 is therefore recomputed on every call.
            int result = this.hashCode;
            if (result == 0) {
                // Worked case: with unknown-field hash u, every scalar null and an empty list
                // (List.hashCode of an empty list is 1), the steps give u*37^7 + 1 after
                // extra_data and u*37^8 + 37 after realtime, with int overflow wrapping silently.
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.sequence != null ? this.sequence.hashCode() : 0);
                result = result * 37 + (this.ts != null ? this.ts.hashCode() : 0);
                result = result * 37 + (this.sid != null ? this.sid.hashCode() : 0);
                result = result * 37 + (this.pvid != null ? this.pvid.hashCode() : 0);
                result = result * 37 + (this.page != null ? this.page.hashCode() : 0);
                result = result * 37 + (this.trace_code != null ? this.trace_code.hashCode() : 0);
                result = result * 37 + this.extra_data.hashCode();
                result = result * 37 + (this.realtime != null ? this.realtime.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9803, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            // Every field that is present is appended with a leading ", ", and null scalars and an
            // empty list are skipped.
            StringBuilder builder = new StringBuilder();
            if (this.sequence != null) {
                builder.append(", sequence=");
                builder.append(this.sequence);
            }

            if (this.ts != null) {
                builder.append(", ts=");
                builder.append(this.ts);
            }

            if (this.sid != null) {
                builder.append(", sid=");
                builder.append(this.sid);
            }

            if (this.pvid != null) {
                builder.append(", pvid=");
                builder.append(this.pvid);
            }

            if (this.page != null) {
                builder.append(", page=");
                builder.append(this.page);
            }

            if (this.trace_code != null) {
                builder.append(", trace_code=");
                builder.append(this.trace_code);
            }

            if (!this.extra_data.isEmpty()) {
                builder.append(", extra_data=");
                builder.append(this.extra_data);
            }

            if (this.realtime != null) {
                builder.append(", realtime=");
                builder.append(this.realtime);
            }

            // The first two characters, which are the leading ", ", are replaced by the header.
            // For example, ", sequence=5" becomes "UserTrace{sequence=5}". With nothing appended,
            // replace clamps its end to the empty length and the output is "UserTrace{}".
            return builder.replace(0, 2, "UserTrace{").append('}').toString();
        }
    }

    /**
     * Supplies the untyped Message.Builder that the superclass API expects, delegating to
     * newBuilder_2.
     */
    public Message.Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9804, new Class[]{}, Message.Builder.class);
        return proxy.isSupported ? (Message.Builder) proxy.result : this.newBuilder_2();
    }

    public static final class ProtoAdapter_UserTrace extends ProtoAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * LENGTH_DELIMITED is how a UserTrace is framed when it is nested inside another message.
         */
        public ProtoAdapter_UserTrace() {
            super(FieldEncoding.LENGTH_DELIMITED, UserTrace.class);
        }

        public int encodedSize(UserTrace value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9808, new Class[]{UserTrace.class}, Integer.TYPE);
            // The sum must match exactly what encode writes, tag by tag, plus the raw
            // unknown-field bytes. Adding a field to one of the two without the other would
            // produce a size that disagrees with the bytes actually written.
            return proxy.isSupported ? (int) proxy.result : UINT64.encodedSizeWithTag(1, value.sequence) + UINT64.encodedSizeWithTag(2, value.ts) + UINT64.encodedSizeWithTag(3, value.sid) + UINT64.encodedSizeWithTag(4, value.pvid) + STRING.encodedSizeWithTag(5, value.page) + STRING.encodedSizeWithTag(6, value.trace_code) + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(7, value.extra_data) + UINT32.encodedSizeWithTag(8, value.realtime) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserTrace value) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9809, new Class[]{ProtoWriter.class, UserTrace.class}, Void.TYPE);
            if (!proxy.isSupported) {
                UINT64.encodeWithTag(writer, 1, value.sequence);
                UINT64.encodeWithTag(writer, 2, value.ts);
                UINT64.encodeWithTag(writer, 3, value.sid);
                UINT64.encodeWithTag(writer, 4, value.pvid);
                STRING.encodeWithTag(writer, 5, value.page);
                STRING.encodeWithTag(writer, 6, value.trace_code);
                MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.extra_data);
                UINT32.encodeWithTag(writer, 8, value.realtime);
                // Unknown fields captured during decode are appended unchanged after the known
                // fields, so a decode followed by an encode keeps tags this class does not define.
                writer.writeBytes(value.unknownFields());
            }
        }

        public UserTrace decode_2(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9810, new Class[]{ProtoReader.class}, UserTrace.class);
            if (proxy.isSupported) {
                return (UserTrace) proxy.result;
            } else {
                Builder builder = new Builder();
                // The token from beginMessage must be passed back to endMessage once nextTag
                // reports the end of this message with -1.
                long token = reader.beginMessage();

                while (true) {
                    while (true) {
                        int tag;
                        if ((tag = reader.nextTag()) == -1) {
                            reader.endMessage(token);
                            return builder.build_2();
                        }

                        switch (tag) {
                            case 1:
                                // For a scalar tag that appears more than once, the setter
                                // overwrites the earlier value, so the last occurrence wins.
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
                                builder.trace_code(STRING.decode(reader));
                                break;
                            case 7:
                                builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader));
                                break;
                            case 8:
                                builder.realtime(UINT32.decode(reader));
                                break;
                            default:
                                // A tag outside 1 to 8 is read with the raw adapter for its wire
                                // encoding and kept on the Builder, and build_2 later attaches it
                                // as unknown fields.
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                                break;
                        }
                    }
                }
            }
        }

        public UserTrace redact(UserTrace value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9811, new Class[]{UserTrace.class}, UserTrace.class);
            if (proxy.isSupported) {
                return (UserTrace) proxy.result;
            } else {
                // Scalars and strings pass through unchanged. Only each extra_data element is run
                // through MapFieldEntry.ADAPTER's redaction, and unknown fields are removed
                // completely.
                Builder builder = value.newBuilder_2();
                Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
                builder.clearUnknownFields();
                return builder.build_2();
            }
        }

        /**
         * Untyped bridge for the ProtoAdapter API. The cast throws ClassCastException if the value
         * is not a UserTrace, and the same holds for the other Object overloads below.
         */
        public Object redact(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9815, new Class[]{Object.class}, Object.class);
            return proxy.isSupported ? proxy.result : this.redact((UserTrace) value);
        }

        public int encodedSize(Object value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9814, new Class[]{Object.class}, Integer.TYPE);
            return proxy.isSupported ? (int) proxy.result : this.encodedSize((UserTrace) value);
        }

        /**
         * When the proxy reports isSupported, the typed encode is skipped completely and nothing
         * is written.
         */
        public void encode(ProtoWriter writer, Object value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9813, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            this.encode(writer, (UserTrace) value);
        }

        public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9812, new Class[]{ProtoReader.class}, Object.class);
            // Hands off to decode_2, which builds the message through a Builder.
            return proxy.isSupported ? proxy.result : this.decode_2(reader);
        }
    }

    public static final class Builder extends Message.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public String trace_code;
        /**
         * Starts as an empty mutable list so the decoder can add elements directly without calling
         * the setter.
         */
        public List<MapFieldEntry> extra_data = Internal.newMutableList();
        public Integer realtime;

        public Builder() {
        }

        /**
         * This setter and the other plain setters below only store the value and return this for
         * chaining; none of them validates its input.
         */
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

        public Builder trace_code(String trace_code) {
            this.trace_code = trace_code;
            return this;
        }

        public Builder extra_data(List<MapFieldEntry> extra_data) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra_data}, this, changeQuickRedirect, false, 9805, new Class[]{List.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            } else {
                // Every element is checked with Internal.checkElementsNotNull, then the caller's
                // list is kept by reference. Later changes the caller makes to that list are
                // therefore visible until build_2 takes its immutable copy.
                Internal.checkElementsNotNull(extra_data);
                this.extra_data = extra_data;
                return this;
            }
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public UserTrace build_2() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9806, new Class[]{}, UserTrace.class);
            // super.buildUnknownFields collects whatever was given to addUnknownField or
            // addUnknownFields, meaning tags kept by the decoder or carried over from
            // newBuilder_2.
            return proxy.isSupported ? (UserTrace) proxy.result : new UserTrace(this.sequence, this.ts, this.sid, this.pvid, this.page, this.trace_code, this.extra_data, this.realtime, super.buildUnknownFields());
        }

        /**
         * The untyped build required by Message.Builder, delegating to build_2.
         */
        public Message build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9807, new Class[]{}, Message.class);
            return proxy.isSupported ? (Message) proxy.result : this.build_2();
        }
    }
}
