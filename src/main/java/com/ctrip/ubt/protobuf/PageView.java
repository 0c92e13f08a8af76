/*
 * Holds one immutable protobuf message with nine optional scalar fields, a repeated list of
 * MapFieldEntry items, and any unrecognised fields kept as raw bytes. Instances come from the
 * nested Builder, whose build passes every field to the full constructor, or from
 * ProtoAdapter_PageView.decode, which fills a Builder tag by tag. The adapter's encodedSize and
 * encode walk the same ten tags in the same order and then append the unknown bytes, so the two
 * must be changed together. newBuilder, equals, hashCode, toString, build, the Builder's
 * extra_data setter and all adapter methods first call PatchProxy.proxy and return its result
 * whenever that result isSupported, skipping their own body.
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

public final class PageView extends Message<PageView, PageView.Builder> {
    /**
     * Static hook handed to every PatchProxy.proxy call in the outer class; whether a method runs
     * its own body depends on the result that call returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared serializer for this message; the constructor passes it to the Message superclass, so
     * it must be initialised before any instance is built.
     */
    public static final ProtoAdapter<PageView> ADAPTER = new ProtoAdapter_PageView();
    /**
     * An absent field stays null in the message; these constants hold the zero or empty fallback
     * value for each of the nine scalar fields.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;
    public static final Long DEFAULT_TS = 0L;
    public static final Long DEFAULT_SID = 0L;
    public static final Long DEFAULT_PVID = 0L;
    public static final String DEFAULT_PAGE = "";
    public static final Long DEFAULT_PREVPVID = 0L;
    public static final String DEFAULT_PREVPAGE = "";
    public static final Long DEFAULT_DURATION = 0L;
    public static final Integer DEFAULT_REALTIME = 0;
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 values are carried in a signed Long, so an unsigned value above Long.MAX_VALUE shows
     * up as negative in Java while still round-tripping unchanged on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long sequence;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long ts;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long sid;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long pvid;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OPTIONAL
    )
    public final String page;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long prevpvid;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OPTIONAL
    )
    public final String prevpage;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.OPTIONAL
    )
    public final Long duration;
    /**
     * Repeated field: each tag-9 occurrence on the wire adds one entry, and order is kept as read.
     */
    @WireField(
            tag = 9,
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> extra_data;
    /**
     * UINT32 carried in a signed Integer, so values above Integer.MAX_VALUE read as negative in
     * Java.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.OPTIONAL
    )
    public final Integer realtime;

    /**
     * Convenience form with no unknown fields; it delegates with ByteString.EMPTY so such a
     * message encodes only its ten known tags.
     */
    public PageView(Long sequence, Long ts, Long sid, Long pvid, String page, Long prevpvid, String prevpage, Long duration, List<MapFieldEntry> extra_data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, prevpvid, prevpage, duration, extra_data, realtime, ByteString.EMPTY);
    }

    /**
     * Stores extra_data as an immutable copy, so later changes to the caller's list, including the
     * Builder's own list, cannot alter this message.
     */
    public PageView(Long sequence, Long ts, Long sid, Long pvid, String page, Long prevpvid, String prevpage, Long duration, List<MapFieldEntry> extra_data, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.prevpvid = prevpvid;
        this.prevpage = prevpage;
        this.duration = duration;
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
    }

    /**
     * Copies each field back into a fresh Builder; extra_data is copied into a mutable list so
     * edits through the Builder never touch this message's immutable list, and unknown fields are
     * carried over so a rebuilt message re-encodes them.
     */
    public PageView.Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9719, new Class[0], PageView.Builder.class);
        if (result.isSupported) {
            return (PageView.Builder) result.result;
        } else {
            PageView.Builder builder = new PageView.Builder();
            builder.sequence = this.sequence;
            builder.ts = this.ts;
            builder.sid = this.sid;
            builder.pvid = this.pvid;
            builder.page = this.page;
            builder.prevpvid = this.prevpvid;
            builder.prevpage = this.prevpage;
            builder.duration = this.duration;
            builder.extra_data = Internal.copyOf("extra_data", this.extra_data);
            builder.realtime = this.realtime;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }
    }

    /**
     * Compares unknown fields first, then each field in tag order, stopping at the first mismatch;
     * null fields are compared through Internal.equals, while extra_data is compared with
     * List.equals directly.
     */
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9720, new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof PageView)) {
            return false;
        } else {
            PageView o = (PageView) other;
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.sequence, o.sequence) ? false : (!Internal.equals(this.ts, o.ts) ? false : (!Internal.equals(this.sid, o.sid) ? false : (!Internal.equals(this.pvid, o.pvid) ? false : (!Internal.equals(this.page, o.page) ? false : (!Internal.equals(this.prevpvid, o.prevpvid) ? false : (!Internal.equals(this.prevpage, o.prevpage) ? false : (!Internal.equals(this.duration, o.duration) ? false : (!this.extra_data.equals(o.extra_data) ? false : Internal.equals(this.realtime, o.realtime))))))))));
        }
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, treating 0 as not yet
     * computed, so a message whose real hash is 0 recomputes it on every call.
     */
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int hash = this.hashCode;
            if (hash == 0) {
                // Folds fields in tag order as hash = hash * 37 + fieldHash, null counting as 0;
                // e.g. if unknownFields hashes to 1 and sequence is 5L, the value after sequence
                // is (1 * 37 + 5) * 37 = 1554 before ts is added.
                hash = this.unknownFields().hashCode();
                int partial = hash * 37;
                int fieldHash = this.sequence != null ? this.sequence.hashCode() : 0;
                hash = (partial + fieldHash) * 37;
                fieldHash = this.ts != null ? this.ts.hashCode() : 0;
                partial = (hash + fieldHash) * 37;
                fieldHash = this.sid != null ? this.sid.hashCode() : 0;
                hash = (partial + fieldHash) * 37;
                fieldHash = this.pvid != null ? this.pvid.hashCode() : 0;
                partial = (hash + fieldHash) * 37;
                fieldHash = this.page != null ? this.page.hashCode() : 0;
                hash = (partial + fieldHash) * 37;
                fieldHash = this.prevpvid != null ? this.prevpvid.hashCode() : 0;
                partial = (hash + fieldHash) * 37;
                fieldHash = this.prevpage != null ? this.prevpage.hashCode() : 0;
                hash = (partial + fieldHash) * 37;
                fieldHash = this.duration != null ? this.duration.hashCode() : 0;
                // extra_data needs no null check here because the constructor always stores a list
                // copy, and its hash is folded in between duration and realtime to keep tag order.
                partial = ((hash + fieldHash) * 37 + this.extra_data.hashCode()) * 37;
                fieldHash = this.realtime != null ? this.realtime.hashCode() : 0;
                hash = partial + fieldHash;
                this.hashCode = hash;
            }

            return hash;
        }
    }

    /**
     * Emits only non-null fields and a non-empty extra_data, each preceded by ", ".
     */
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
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

            if (this.prevpvid != null) {
                builder.append(", prevpvid=");
                builder.append(this.prevpvid);
            }

            if (this.prevpage != null) {
                builder.append(", prevpage=");
                builder.append(this.prevpage);
            }

            if (this.duration != null) {
                builder.append(", duration=");
                builder.append(this.duration);
            }

            if (!this.extra_data.isEmpty()) {
                builder.append(", extra_data=");
                builder.append(this.extra_data);
            }

            if (this.realtime != null) {
                builder.append(", realtime=");
                builder.append(this.realtime);
            }

            // Swaps the leading ", " for the prefix: with only ts=7 set, ", ts=7" becomes
            // "PageView{ts=7}"; with nothing set, replace clamps to the empty buffer and the
            // result is "PageView{}".
            return builder.replace(0, 2, "PageView{").append('}').toString();
        }
    }

    /**
     * Wire adapter translating PageView to and from protobuf bytes; it encodes the message as a
     * length-delimited field when nested.
     */
    public static final class ProtoAdapter_PageView extends ProtoAdapter<PageView> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_PageView() {
            super(FieldEncoding.LENGTH_DELIMITED, PageView.class);
        }

        /**
         * Sums the tagged size of each field; Wire's encodedSizeWithTag yields 0 for a null
         * optional field and for an empty repeated list, so only present fields count, plus the
         * raw length of unknown fields.
         */
        public int encodedSize(PageView value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9727, new Class[]{PageView.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            } else {
                int size = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.prevpvid) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.prevpage) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.duration) + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(9, value.extra_data) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.realtime);
                return size + value.unknownFields().size();
            }
        }

        /**
         * Writes tags 1 to 10 in order, skipping nulls as Wire does, then the unknown bytes
         * verbatim; the byte count written must equal encodedSize, so any field added here must
         * also be added there.
         */
        public void encode(ProtoWriter writer, PageView value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9728, new Class[]{ProtoWriter.class, PageView.class}, void.class).isSupported) {
                return;
            }
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.prevpvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.prevpage);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.duration);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.realtime);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the message end, then closes the message with the
         * token from beginMessage and builds; a scalar tag seen twice keeps the last value because
         * each case calls the setter again.
         */
        public PageView decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9729, new Class[]{ProtoReader.class}, PageView.class);
            if (result.isSupported) {
                return (PageView) result.result;
            } else {
                PageView.Builder builder = new PageView.Builder();
                long token = reader.beginMessage();

                while (true) {
                    while (true) {
                        int tag = reader.nextTag();
                        if (tag == -1) {
                            reader.endMessage(token);
                            return builder.build();
                        }

                        switch (tag) {
                            case 1:
                                builder.sequence(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 2:
                                builder.ts(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 3:
                                builder.sid(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 4:
                                builder.pvid(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 5:
                                builder.page(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 6:
                                builder.prevpvid(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 7:
                                builder.prevpage(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 8:
                                builder.duration(ProtoAdapter.UINT64.decode(reader));
                                break;
                            case 9:
                                // Appends straight to the Builder's list rather than calling the
                                // setter, relying on the Builder constructor having created a
                                // mutable list.
                                builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader));
                                break;
                            case 10:
                                builder.realtime(ProtoAdapter.UINT32.decode(reader));
                                break;
                            // Unrecognised tags are decoded with the raw adapter for their wire
                            // encoding and kept on the Builder, so re-encoding the message writes
                            // them back after the known fields.
                            default:
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
            }
        }

        /**
         * Returns a copy in which each MapFieldEntry is redacted through its own adapter and all
         * unknown fields are dropped; the scalar fields are copied unchanged.
         */
        public PageView redact(PageView value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9730, new Class[]{PageView.class}, PageView.class);
            if (result.isSupported) {
                return (PageView) result.result;
            } else {
                PageView.Builder builder = value.newBuilder();
                Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Plain delegate to newBuilder, so it takes the same proxy check and copying path.
     */
    public PageView.Builder newBuilder_2() {
        return newBuilder();
    }

    /**
     * Mutable staging object for PageView; fields are public and may be set directly or through
     * the chained setters, and build snapshots them.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PageView, PageView.Builder> {
        /**
         * Plain delegate to build, with the same proxy check and list copy.
         */
        public PageView build_2() {
            return build();
        }

        /**
         * Builder's own static hook for PatchProxy.proxy, separate from the outer class's hook.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public Long prevpvid;
        public String prevpage;
        public Long duration;
        public List<MapFieldEntry> extra_data;
        public Integer realtime;

        /**
         * Starts with an empty mutable list so decode and callers can add entries without calling
         * the extra_data setter first.
         */
        public Builder() {
            this.extra_data = Internal.newMutableList();
        }

        public PageView.Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public PageView.Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public PageView.Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public PageView.Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public PageView.Builder page(String page) {
            this.page = page;
            return this;
        }

        public PageView.Builder prevpvid(Long prevpvid) {
            this.prevpvid = prevpvid;
            return this;
        }

        public PageView.Builder prevpage(String prevpage) {
            this.prevpage = prevpage;
            return this;
        }

        public PageView.Builder duration(Long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Checks the list's elements with Internal.checkElementsNotNull, then keeps the caller's
         * list itself rather than a copy, so changes the caller makes to it before build still
         * reach the built message.
         */
        public PageView.Builder extra_data(List<MapFieldEntry> extra_data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{extra_data}, this, changeQuickRedirect, false, 9724, new Class[]{List.class}, PageView.Builder.class);
            if (result.isSupported) {
                return (PageView.Builder) result.result;
            } else {
                Internal.checkElementsNotNull(extra_data);
                this.extra_data = extra_data;
                return this;
            }
        }

        public PageView.Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        /**
         * Passes the current field values and accumulated unknown fields to the full constructor,
         * which makes its own immutable copy of extra_data, so the Builder can keep being modified
         * and built again afterwards.
         */
        public PageView build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], PageView.class);
            if (result.isSupported) {
                return (PageView) result.result;
            } else {
                return new PageView(this.sequence, this.ts, this.sid, this.pvid, this.page, this.prevpvid, this.prevpage, this.duration, this.extra_data, this.realtime, this.buildUnknownFields());
            }
        }
    }
}
