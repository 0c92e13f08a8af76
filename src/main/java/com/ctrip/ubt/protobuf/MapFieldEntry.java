/*
 * Holds one protobuf message with a string key at tag 1 and a string value at tag 2, built on the
 * Wire runtime. The nested adapter sizes, encodes, decodes and redacts instances. Decoding fills a
 * Builder tag by tag and then creates the immutable entry, while toBuilder copies an entry back
 * into a Builder. Each method that calls PatchProxy.proxy returns the proxy's result when it
 * reports isSupported and runs its own body otherwise. Tags this class does not model are kept as
 * unknown fields and written back after the known ones.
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

/**
 * A string key / string value pair message.
 */
public final class MapFieldEntry extends Message {
    /**
     * Handed to every PatchProxy.proxy call in this class; with no initializer it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared adapter that the constructor passes to the Message superclass, so every instance
     * serializes through ProtoAdapter_MapFieldEntry.
     */
    public static final ProtoAdapter<MapFieldEntry> ADAPTER = new ProtoAdapter_MapFieldEntry();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    /**
     * Either field may be null; encoding, sizing, hashing and toString then skip it.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String key;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String value;

    /**
     * Starts with no unknown fields by using the shared empty ByteString.
     */
    public MapFieldEntry(String key, String value) {
        this(key, value, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of unmodelled tags, so they survive a decode and re-encode;
     * the superclass stores them and returns them from unknownFields().
     */
    public MapFieldEntry(String key, String value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.value = value;
    }

    @Override
    public Message.Builder newBuilder() {
        // Unless a patch handles the call, the typed toBuilder result is returned as a plain
        // Message.Builder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9622, new Class[0], Message.Builder.class);
        if (proxy.isSupported) {
            return (Message.Builder) proxy.result;
        }
        return toBuilder();
    }

    public Builder toBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9618, new Class[0], Builder.class);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        }
        // Both fields and the unknown bytes are copied, so buildEntry on an untouched builder
        // yields an entry equal to this one.
        Builder builder = new Builder();
        builder.key = key;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9619, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (other == this) return true;
        if (!(other instanceof MapFieldEntry)) return false;
        MapFieldEntry o = (MapFieldEntry) other;
        // Unknown fields take part in equality, so two entries with the same key and value but
        // different unknown bytes are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9620, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // hashCode is a cache field inherited from Message where zero means not yet computed, so
        // an entry whose real hash is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is mixed in by multiplying the running result by 37; with unknown-field
            // hash h, key "a" (hash 97) and a null value the result is (h*37+97)*37.
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9621, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", "; replace(0, 2, ...) turns the first separator
        // into the prefix, so key "a" and value "b" give MapFieldEntry{key=a, value=b}, and with
        // both null the result is MapFieldEntry{}.
        if (key != null) builder.append(", key=").append(key);
        if (value != null) builder.append(", value=").append(value);
        return builder.replace(0, 2, "MapFieldEntry{").append('}').toString();
    }

    /**
     * Mutable, chainable holder used by decodeEntry, toBuilder and redact; unknown fields collect
     * through the inherited Message.Builder methods.
     */
    public static final class Builder extends Message.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String key;
        public String value;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public Message build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9624, new Class[0], Message.class);
            // build falls back to buildEntry, so both ways of building create the entry the same
            // way.
            return proxy.isSupported ? (Message) proxy.result : buildEntry();
        }

        public MapFieldEntry buildEntry() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9623, new Class[0], MapFieldEntry.class);
            // Key and value are passed as they are, including null, together with the unknown
            // fields the superclass builder has collected.
            return proxy.isSupported ? (MapFieldEntry) proxy.result : new MapFieldEntry(key, value, super.buildUnknownFields());
        }
    }

    /**
     * Each Object-typed override casts to MapFieldEntry and delegates to a typed overload, so
     * passing any other type throws ClassCastException.
     */
    public static final class ProtoAdapter_MapFieldEntry extends ProtoAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_MapFieldEntry() {
            super(FieldEncoding.LENGTH_DELIMITED, MapFieldEntry.class);
        }

        @Override
        public int encodedSize(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9631, new Class[]{Object.class}, Integer.TYPE);
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : encodedSize((MapFieldEntry) o);
        }

        public int encodedSize(MapFieldEntry value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9625, new Class[]{MapFieldEntry.class}, Integer.TYPE);
            // Adds the tag-prefixed lengths of key and value to the raw unknown bytes, matching
            // exactly what encode writes; a null field adds 0.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : STRING.encodedSizeWithTag(1, value.key) + STRING.encodedSizeWithTag(2, value.value) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Object o) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, o}, this, changeQuickRedirect, false, 9630, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            encode(writer, (MapFieldEntry) o);
        }

        public void encode(ProtoWriter writer, MapFieldEntry value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9626, new Class[]{ProtoWriter.class, MapFieldEntry.class}, Void.TYPE).isSupported) {
                return;
            }
            // Known fields are written in tag order first, then the unknown bytes are copied
            // unchanged.
            STRING.encodeWithTag(writer, 1, value.key);
            STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9629, new Class[]{ProtoReader.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return decodeEntry(reader);
        }

        public MapFieldEntry decodeEntry(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9627, new Class[]{ProtoReader.class}, MapFieldEntry.class);
            if (proxy.isSupported) {
                return (MapFieldEntry) proxy.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once nextTag returns -1 at
            // the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch(nextTag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last key or
                            // value on the wire wins.
                            builder.key((String) STRING.decode(reader));
                            break;
                        case 2:
                            builder.value((String) STRING.decode(reader));
                            break;
                        default:
                            // Any other tag is read with the raw adapter for its wire encoding and
                            // kept as an unknown field, so encode writes it out again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object decode = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(nextTag, fieldEncoding, decode);
                    }
                } else {
                    reader.endMessage(token);
                    return builder.buildEntry();
                }
            }
        }

        @Override
        public Object redact(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9632, new Class[]{Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return redact((MapFieldEntry) o);
        }

        /**
         * Redaction only drops unknown fields; key and value are kept as they are.
         */
        public MapFieldEntry redact(MapFieldEntry value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9628, new Class[]{MapFieldEntry.class}, MapFieldEntry.class);
            if (proxy.isSupported) {
                return (MapFieldEntry) proxy.result;
            }
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildEntry();
        }
    }
}
