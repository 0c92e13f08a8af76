/*
 * Defines an immutable protobuf message that carries one event record, made of metadata plus at
 * most one of nine event bodies, together with its builder and its wire adapter. A nested metadata
 * message is built the same way. Callers create messages through a Builder whose body setters
 * clear the other eight bodies, and the constructor rejects any instance with more than one body
 * set. The adapter turns a message into tagged bytes and back: encode writes fields 1 to 10 and
 * then any kept unknown bytes, and decode feeds each tag into the builder setters, so the last
 * body read wins. The overridden methods, the list setters and the adapter's size, encode, decode
 * and redact methods first ask PatchProxy.proxy for a replacement result through a static
 * changeQuickRedirect field, and they run their own body only when the proxy reports isSupported
 * as false.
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
 * Payload structure definition
 */
public final class Payload extends Message<Payload, Payload.Builder> {
  /**
   * Static hook passed to the PatchProxy.proxy calls in Payload's own methods; whenever the proxy
   * result reports isSupported, that result is returned instead of running the method body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Shared adapter that each constructor hands to the Message superclass; the adapter strings in
   * the field annotations point at the nested messages' ADAPTER fields by class and field name.
   */
  public static final ProtoAdapter<Payload> ADAPTER = new ProtoAdapter_Payload();

  /**
   * Fixed serial version for Java serialization of the message.
   */
  private static final long serialVersionUID = 0L;

  /**
   * ====================== Businese Data Fields ======================
   * Payload meta-data categorize all different kinds of events using bussiness configured properties
   */
  @WireField(
      tag = 1,
      adapter = "com.ctrip.ubt.protobuf.Payload$PayloadMeta#ADAPTER"
  )
  public final PayloadMeta payload_meta;

  /**
   * Payload custom data is a single valid and effective field at binary level
   * Page view events
   */
  @WireField(
      tag = 2,
      adapter = "com.ctrip.ubt.protobuf.PageView#ADAPTER"
  )
  public final PageView pv;

  /**
   * Performance monitor event
   */
  @WireField(
      tag = 3,
      adapter = "com.ctrip.ubt.protobuf.Monitor#ADAPTER"
  )
  public final Monitor monitor;

  /**
   * User behaviors as traces, like clickings, scrollings, viewapearing and so on
   */
  @WireField(
      tag = 4,
      adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER"
  )
  public final UserTrace trace;

  /**
   * User metric event
   */
  @WireField(
      tag = 5,
      adapter = "com.ctrip.ubt.protobuf.UserMetric#ADAPTER"
  )
  public final UserMetric metric;

  /**
   * User action events
   */
  @WireField(
      tag = 6,
      adapter = "com.ctrip.ubt.protobuf.UserAction#ADAPTER"
  )
  public final UserAction action;

  /**
   * Hybrid page events
   */
  @WireField(
      tag = 7,
      adapter = "com.ctrip.ubt.protobuf.Hybrid#ADAPTER"
  )
  public final Hybrid hybrid;

  /**
   * ====================== Other Fields ======================
   * Malfunction event
   */
  @WireField(
      tag = 8,
      adapter = "com.ctrip.ubt.protobuf.Malfunction#ADAPTER"
  )
  public final Malfunction malfunction;

  /**
   * Private trace with high privacy data
   */
  @WireField(
      tag = 9,
      adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER"
  )
  public final UserTrace privateTrace;

  /**
   * Tag 10 body, the ninth member of the one-of group; like the others, it is set through a
   * builder setter that clears the rest.
   */
  @WireField(
      tag = 10,
      adapter = "com.ctrip.ubt.protobuf.Exposure#ADAPTER"
  )
  public final Exposure exposure;

  /**
   * Convenience constructor for callers with no unknown fields; it delegates with
   * ByteString.EMPTY, so the same one-of check applies.
   */
  public Payload(PayloadMeta payload_meta, PageView pv, Monitor monitor, UserTrace trace,
      UserMetric metric, UserAction action, Hybrid hybrid, Malfunction malfunction,
      UserTrace privateTrace, Exposure exposure) {
    this(payload_meta, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure, ByteString.EMPTY);
  }

  public Payload(PayloadMeta payload_meta, PageView pv, Monitor monitor, UserTrace trace,
      UserMetric metric, UserAction action, Hybrid hybrid, Malfunction malfunction,
      UserTrace privateTrace, Exposure exposure, ByteString unknownFields) {
    // Java requires the super call before anything else, so the adapter and unknown bytes are
    // registered before the check below runs.
    super(ADAPTER, unknownFields);
    // Enforces the one-of rule: payload_meta is outside the group, but among the nine bodies more
    // than one non-null value throws. For example, pv and monitor both set give a count of 2 and
    // construction fails, while all nine null is allowed.
    if (Internal.countNonNull(pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure) > 1) {
      throw new IllegalArgumentException("at most one of pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure may be non-null");
    }
    // The assignments come after the check, so a rejected combination never yields a usable
    // object.
    this.payload_meta = payload_meta;
    this.pv = pv;
    this.monitor = monitor;
    this.trace = trace;
    this.metric = metric;
    this.action = action;
    this.hybrid = hybrid;
    this.malfunction = malfunction;
    this.privateTrace = privateTrace;
    this.exposure = exposure;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so callers can change the copy;
   * the message itself cannot change because its fields are final.
   */
  @Override
  public Builder newBuilder() {
    // If the proxy reports isSupported, its result is returned and none of the copying below runs.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9735, new Class[0], Builder.class);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    } else {
      Builder builder = new Builder();
      builder.payload_meta = payload_meta;
      builder.pv = pv;
      builder.monitor = monitor;
      builder.trace = trace;
      builder.metric = metric;
      builder.action = action;
      builder.hybrid = hybrid;
      builder.malfunction = malfunction;
      builder.privateTrace = privateTrace;
      builder.exposure = exposure;
      // Carrying the unknown fields over lets a decode, modify and rebuild cycle keep tags this
      // class does not know.
      builder.addUnknownFields(unknownFields());
      return builder;
    }
  }

  /**
   * Two payloads are equal only when their unknown bytes and all ten fields match, with
   * Internal.equals comparing the fields null-safely.
   */
  @Override
  public boolean equals(Object other) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9736, new Class[]{Object.class}, Boolean.TYPE);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    } else if (other == this) {
      return true;
    } else {
      if (!(other instanceof Payload)) {
        return false;
      } else {
        Payload o = (Payload) other;
        // The chain yields false at the first difference and true only when every comparison
        // matches; the negated ternary form is the same as a plain AND of the equality tests.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(payload_meta, o.payload_meta) || !Internal.equals(pv, o.pv) || !Internal.equals(monitor, o.monitor) || !Internal.equals(trace, o.trace) || !Internal.equals(metric, o.metric) || !Internal.equals(action, o.action) || !Internal.equals(hybrid, o.hybrid) || !Internal.equals(malfunction, o.malfunction) || !Internal.equals(privateTrace, o.privateTrace) || !Internal.equals(exposure, o.exposure) ? false : true;
      }
    }
  }

  /**
   * Combines the unknown bytes and the ten fields with a multiply-by-37 scheme and caches the
   * result in the inherited hashCode field.
   */
  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    } else {
      int result = hashCode;
      // Zero marks a hash that has not been computed yet, so a payload whose hash really comes out
      // as 0 is recomputed on every call, with the same result each time.
      if (result == 0) {
        result = unknownFields().hashCode();
        // Absent fields add 0. With only pv set and an unknown-bytes hash of u, the result is
        // u*37^10 + pv.hashCode()*37^8, wrapping on int overflow.
        result = result * 37 + (payload_meta != null ? payload_meta.hashCode() : 0);
        result = result * 37 + (pv != null ? pv.hashCode() : 0);
        result = result * 37 + (monitor != null ? monitor.hashCode() : 0);
        result = result * 37 + (trace != null ? trace.hashCode() : 0);
        result = result * 37 + (metric != null ? metric.hashCode() : 0);
        result = result * 37 + (action != null ? action.hashCode() : 0);
        result = result * 37 + (hybrid != null ? hybrid.hashCode() : 0);
        result = result * 37 + (malfunction != null ? malfunction.hashCode() : 0);
        result = result * 37 + (privateTrace != null ? privateTrace.hashCode() : 0);
        result = result * 37 + (exposure != null ? exposure.hashCode() : 0);
        // The fields are final, so the cached value never goes stale.
        hashCode = result;
      }

      return result;
    }
  }

  /**
   * Lists only the non-null fields, each prefixed with a comma and a space; the leading separator
   * is replaced at the end.
   */
  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9738, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    } else {
      StringBuilder builder = new StringBuilder();
      if (payload_meta != null) {
        builder.append(", payload_meta=").append(payload_meta);
      }
      if (pv != null) {
        builder.append(", pv=").append(pv);
      }
      if (monitor != null) {
        builder.append(", monitor=").append(monitor);
      }
      if (trace != null) {
        builder.append(", trace=").append(trace);
      }
      if (metric != null) {
        builder.append(", metric=").append(metric);
      }
      if (action != null) {
        builder.append(", action=").append(action);
      }
      if (hybrid != null) {
        builder.append(", hybrid=").append(hybrid);
      }
      if (malfunction != null) {
        builder.append(", malfunction=").append(malfunction);
      }
      if (privateTrace != null) {
        builder.append(", privateTrace=").append(privateTrace);
      }
      if (exposure != null) {
        builder.append(", exposure=").append(exposure);
      }
      // replace(0, 2, ...) swaps the first ", " for the class name and a brace, so pv alone gives
      // ", pv=X" and then "Payload{pv=X}". With nothing set the buffer is empty, the end index is
      // clamped to 0, and the result is "Payload{}".
      return builder.replace(0, 2, "Payload{").append('}').toString();
    }
  }

  /**
   * Delegates to newBuilder, so a proxied result there also applies here.
   */
  public Builder newBuilder_2() {
    return newBuilder();
  }

  /**
   * Mutable holder for Payload's fields; used through its setters, it keeps at most one body set,
   * which is what lets build pass the constructor's one-of check.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<Payload, Builder> {
    /**
     * Same as build, including its proxy check.
     */
    public Payload build_2() {
      return build();
    }

    /**
     * Static hook for the proxy call in build; it is separate from Payload.changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These public fields are written by newBuilder and read directly by the adapter's redact;
     * setting two body fields here directly, rather than through the setters, makes build throw.
     */
    public PayloadMeta payload_meta;

    public PageView pv;

    public Monitor monitor;

    public UserTrace trace;

    public UserMetric metric;

    public UserAction action;

    public Hybrid hybrid;

    public Malfunction malfunction;

    public UserTrace privateTrace;

    public Exposure exposure;

    /**
     * Starts with every field null; the body setters then decide which single body is chosen.
     */
    public Builder() {
    }

    /**
     * ====================== Businese Data Fields ======================
     * Payload meta-data categorize all different kinds of events using bussiness configured properties
     */
    public Builder payload_meta(PayloadMeta payload_meta) {
      // Metadata sits outside the one-of group, so setting it leaves the chosen body in place.
      this.payload_meta = payload_meta;
      return this;
    }

    /**
     * Payload custom data is a single valid and effective field at binary level
     * Page view events
     */
    public Builder pv(PageView pv) {
      // Each body setter stores its argument and nulls the other eight, so the last setter called
      // wins; passing null clears the whole group.
      this.pv = pv;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * Performance monitor event
     */
    public Builder monitor(Monitor monitor) {
      // Same pattern as pv: only monitor keeps a value.
      this.pv = null;
      this.monitor = monitor;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * User behaviors as traces, like clickings, scrollings, viewapearing and so on
     */
    public Builder trace(UserTrace trace) {
      this.pv = null;
      this.monitor = null;
      this.trace = trace;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * User metric event
     */
    public Builder metric(UserMetric metric) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = metric;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * User action events
     */
    public Builder action(UserAction action) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = action;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * Hybrid page events
     */
    public Builder hybrid(Hybrid hybrid) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = hybrid;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * ====================== Other Fields ======================
     * Malfunction event
     */
    public Builder malfunction(Malfunction malfunction) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = malfunction;
      this.privateTrace = null;
      this.exposure = null;
      return this;
    }

    /**
     * Private trace with high privacy data
     */
    public Builder privateTrace(UserTrace privateTrace) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = privateTrace;
      this.exposure = null;
      return this;
    }

    /**
     * Clears the other eight bodies; decode calls this for tag 10.
     */
    public Builder exposure(Exposure exposure) {
      this.pv = null;
      this.monitor = null;
      this.trace = null;
      this.metric = null;
      this.action = null;
      this.hybrid = null;
      this.malfunction = null;
      this.privateTrace = null;
      this.exposure = exposure;
      return this;
    }

    /**
     * Builds through the full constructor, which re-runs the one-of check and attaches the unknown
     * fields the builder has gathered.
     */
    @Override
    public Payload build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9740, new Class[0], Payload.class);
      return proxyResult.isSupported ? (Payload) proxyResult.result : new Payload(payload_meta, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure, super.buildUnknownFields());
    }
  }

  /**
   * Adapter for Payload as a length-delimited message; it sizes, writes, reads and redacts the ten
   * fields by tag number.
   */
  public static final class ProtoAdapter_Payload extends ProtoAdapter<Payload> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_Payload() {
      // LENGTH_DELIMITED marks an embedded message, so where Payload is nested it is written as a
      // byte length followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, Payload.class);
    }

    /**
     * Sums the tagged size of each field plus the raw unknown bytes; the per-field adapters return
     * 0 for a null value, so only set fields add bytes.
     */
    public int encodedSize(Payload value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9760, new Class[]{Payload.class}, Integer.TYPE);
      return proxyResult.isSupported ? (Integer) proxyResult.result : PayloadMeta.ADAPTER.encodedSizeWithTag(1, value.payload_meta) + PageView.ADAPTER.encodedSizeWithTag(2, value.pv) + Monitor.ADAPTER.encodedSizeWithTag(3, value.monitor) + UserTrace.ADAPTER.encodedSizeWithTag(4, value.trace) + UserMetric.ADAPTER.encodedSizeWithTag(5, value.metric) + UserAction.ADAPTER.encodedSizeWithTag(6, value.action) + Hybrid.ADAPTER.encodedSizeWithTag(7, value.hybrid) + Malfunction.ADAPTER.encodedSizeWithTag(8, value.malfunction) + UserTrace.ADAPTER.encodedSizeWithTag(9, value.privateTrace) + Exposure.ADAPTER.encodedSizeWithTag(10, value.exposure) + value.unknownFields().size();
    }

    /**
     * Writes fields in tag order 1 to 10 and then appends the unknown bytes unchanged; the bytes
     * written here must add up to what encodedSize reports.
     */
    public void encode(ProtoWriter writer, Payload value) throws IOException {
      // When the proxy handles the call, nothing is written here.
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9761, new Class[]{ProtoWriter.class, Payload.class}, Void.TYPE).isSupported) {
        return;
      }
      // encodeWithTag writes nothing for a null value, so only the metadata and at most one body
      // reach the stream.
      PayloadMeta.ADAPTER.encodeWithTag(writer, 1, value.payload_meta);
      PageView.ADAPTER.encodeWithTag(writer, 2, value.pv);
      Monitor.ADAPTER.encodeWithTag(writer, 3, value.monitor);
      UserTrace.ADAPTER.encodeWithTag(writer, 4, value.trace);
      UserMetric.ADAPTER.encodeWithTag(writer, 5, value.metric);
      UserAction.ADAPTER.encodeWithTag(writer, 6, value.action);
      Hybrid.ADAPTER.encodeWithTag(writer, 7, value.hybrid);
      Malfunction.ADAPTER.encodeWithTag(writer, 8, value.malfunction);
      UserTrace.ADAPTER.encodeWithTag(writer, 9, value.privateTrace);
      Exposure.ADAPTER.encodeWithTag(writer, 10, value.exposure);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Returns a copy in which each present nested message has gone through its own adapter's
     * redact and the unknown fields are removed; the input value is not changed.
     */
    public Payload redact(Payload value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9763, new Class[]{Payload.class}, Payload.class);
      if (proxyResult.isSupported) {
        return (Payload) proxyResult.result;
      } else {
        // Works on a builder copy from newBuilder, so the redacted values land only in the new
        // message.
        Builder builder = value.newBuilder();
        if (builder.payload_meta != null) {
          builder.payload_meta = PayloadMeta.ADAPTER.redact(builder.payload_meta);
        }

        if (builder.pv != null) {
          builder.pv = PageView.ADAPTER.redact(builder.pv);
        }

        if (builder.monitor != null) {
          builder.monitor = Monitor.ADAPTER.redact(builder.monitor);
        }

        if (builder.trace != null) {
          builder.trace = UserTrace.ADAPTER.redact(builder.trace);
        }

        if (builder.metric != null) {
          builder.metric = UserMetric.ADAPTER.redact(builder.metric);
        }

        if (builder.action != null) {
          builder.action = UserAction.ADAPTER.redact(builder.action);
        }

        if (builder.hybrid != null) {
          builder.hybrid = Hybrid.ADAPTER.redact(builder.hybrid);
        }

        if (builder.malfunction != null) {
          builder.malfunction = Malfunction.ADAPTER.redact(builder.malfunction);
        }

        if (builder.privateTrace != null) {
          builder.privateTrace = UserTrace.ADAPTER.redact(builder.privateTrace);
        }

        if (builder.exposure != null) {
          builder.exposure = Exposure.ADAPTER.redact(builder.exposure);
        }

        // Unknown bytes are dropped, so a redacted message never carries fields this class cannot
        // interpret.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Reads tag and value pairs until the message ends, routing each known tag through the
     * matching builder setter.
     */
    public Payload decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9762, new Class[]{ProtoReader.class}, Payload.class);
      if (proxyResult.isSupported) {
        return (Payload) proxyResult.result;
      } else {
        Builder builder = new Builder();
        // The token from beginMessage must be handed back to endMessage once the tags run out.
        long token = reader.beginMessage();

        while (true) {
          int tag = reader.nextTag();
          // nextTag returns -1 at the end of this message, which ends the loop and builds the
          // result.
          if (tag == -1) {
            reader.endMessage(token);
            return builder.build();
          }

          switch (tag) {
            case 1:
              // A repeated tag 1 replaces the earlier metadata.
              builder.payload_meta(PayloadMeta.ADAPTER.decode(reader));
              break;
            case 2:
              // Body tags go through the clearing setters, so if a stream holds several bodies,
              // for example tag 2 and then tag 6, only the action from tag 6 remains and build
              // does not throw.
              builder.pv(PageView.ADAPTER.decode(reader));
              break;
            case 3:
              builder.monitor(Monitor.ADAPTER.decode(reader));
              break;
            case 4:
              builder.trace(UserTrace.ADAPTER.decode(reader));
              break;
            case 5:
              builder.metric(UserMetric.ADAPTER.decode(reader));
              break;
            case 6:
              builder.action(UserAction.ADAPTER.decode(reader));
              break;
            case 7:
              builder.hybrid(Hybrid.ADAPTER.decode(reader));
              break;
            case 8:
              builder.malfunction(Malfunction.ADAPTER.decode(reader));
              break;
            case 9:
              builder.privateTrace(UserTrace.ADAPTER.decode(reader));
              break;
            case 10:
              builder.exposure(Exposure.ADAPTER.decode(reader));
              break;
            // Unrecognised tags are read with the raw adapter for their wire encoding and kept as
            // unknown fields, so re-encoding writes them back.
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
   * ====================== PayloadMeta Business Definition Fields ======================
   * Agent and custvars are held as immutable lists
   */
  public static final class PayloadMeta extends Message<PayloadMeta, PayloadMeta.Builder> {
    /**
     * Static hook for the proxy calls in PayloadMeta's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter given to the superclass by each constructor; Payload uses it to size, write, read
     * and redact its tag 1 field.
     */
    public static final ProtoAdapter<PayloadMeta> ADAPTER = new ProtoAdapter_PayloadMeta();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_CID = "";

    public static final String DEFAULT_VID = "";

    public static final String DEFAULT_APPID = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String appid;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String vid;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cid;

    /**
     * Repeated field: each element is written as its own tag 4 record, and list order is kept
     * through encode and decode.
     */
    @WireField(
        tag = 4,
        adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> agent;

    @WireField(
        tag = 5,
        adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> custvars;

    /**
     * Tags used by routing
     */
    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> routing_keys;

    /**
     * Delegates with empty unknown bytes.
     */
    public PayloadMeta(String appid, String vid, String cid, List<MapFieldEntry> agent,
        List<MapFieldEntry> custvars, List<String> routing_keys) {
      this(appid, vid, cid, agent, custvars, routing_keys, ByteString.EMPTY);
    }

    /**
     * Stores the three strings as given and replaces each list with an unmodifiable copy, so later
     * changes to a builder's list do not show up in the built message.
     */
    public PayloadMeta(String appid, String vid, String cid, List<MapFieldEntry> agent,
        List<MapFieldEntry> custvars, List<String> routing_keys, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.appid = appid;
      this.vid = vid;
      this.cid = cid;
      this.agent = Internal.immutableCopyOf("agent", agent);
      this.custvars = Internal.immutableCopyOf("custvars", custvars);
      this.routing_keys = Internal.immutableCopyOf("routing_keys", routing_keys);
    }

    @Override
    public Builder newBuilder() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9742, new Class[0], Builder.class);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      } else {
        Builder builder = new Builder();
        builder.appid = appid;
        builder.vid = vid;
        builder.cid = cid;
        // Internal.copyOf gives the builder mutable lists, which redact needs because it edits the
        // builder lists in place.
        builder.agent = Internal.copyOf("agent", agent);
        builder.custvars = Internal.copyOf("custvars", custvars);
        builder.routing_keys = Internal.copyOf("routing_keys", routing_keys);
        builder.addUnknownFields(unknownFields());
        return builder;
      }
    }

    /**
     * Strings are compared null-safely, and the lists with List.equals, which matches elements
     * pairwise in order.
     */
    @Override
    public boolean equals(Object other) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9743, new Class[]{Object.class}, Boolean.TYPE);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      } else if (other == this) {
        return true;
      } else {
        if (!(other instanceof PayloadMeta)) {
          return false;
        } else {
          PayloadMeta o = (PayloadMeta) other;
          return !unknownFields().equals(o.unknownFields()) || !Internal.equals(appid, o.appid) || !Internal.equals(vid, o.vid) || !Internal.equals(cid, o.cid) || !agent.equals(o.agent) || !custvars.equals(o.custvars) || !routing_keys.equals(o.routing_keys) ? false : true;
        }
      }
    }

    @Override
    public int hashCode() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9744, new Class[0], Integer.TYPE);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      } else {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (appid != null ? appid.hashCode() : 0);
          result = result * 37 + (vid != null ? vid.hashCode() : 0);
          result = result * 37 + (cid != null ? cid.hashCode() : 0);
          // The lists are hashed directly, unlike the strings; an empty list still contributes its
          // own hash.
          result = result * 37 + agent.hashCode();
          result = result * 37 + custvars.hashCode();
          result = result * 37 + routing_keys.hashCode();
          hashCode = result;
        }

        return result;
      }
    }

    @Override
    public String toString() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9745, new Class[0], String.class);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      } else {
        StringBuilder builder = new StringBuilder();
        if (appid != null) {
          builder.append(", appid=").append(appid);
        }
        if (vid != null) {
          builder.append(", vid=").append(vid);
        }
        if (cid != null) {
          builder.append(", cid=").append(cid);
        }
        // Lists are shown only when non-empty, and strings only when non-null.
        if (!agent.isEmpty()) {
          builder.append(", agent=").append(agent);
        }
        if (!custvars.isEmpty()) {
          builder.append(", custvars=").append(custvars);
        }
        if (!routing_keys.isEmpty()) {
          builder.append(", routing_keys=").append(routing_keys);
        }
        // Same approach as Payload.toString: the first ", " becomes "PayloadMeta{", and with
        // nothing to show the result is "PayloadMeta{}".
        return builder.replace(0, 2, "PayloadMeta{").append('}').toString();
      }
    }

    public Builder newBuilder_2() {
      return newBuilder();
    }

    /**
     * Builder whose lists start empty and mutable, so decode can append elements one tag at a
     * time.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PayloadMeta, Builder> {
      public PayloadMeta build_2() {
        return build();
      }

      public static ChangeQuickRedirect changeQuickRedirect;

      public String appid;

      public String vid;

      public String cid;

      public List<MapFieldEntry> agent;

      public List<MapFieldEntry> custvars;

      public List<String> routing_keys;

      /**
       * The lists start empty rather than null, so decode's add calls and build's copying have a
       * list to work on even when no entry was set.
       */
      public Builder() {
        this.agent = Internal.newMutableList();
        this.custvars = Internal.newMutableList();
        this.routing_keys = Internal.newMutableList();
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

      /**
       * Replaces the whole list rather than appending to it, after checking its elements.
       */
      public Builder agent(List<MapFieldEntry> agent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{agent}, this, changeQuickRedirect, false, 9747, new Class[]{List.class}, Builder.class);
        if (proxyResult.isSupported) {
          return (Builder) proxyResult.result;
        } else {
          // Rejects a list that contains null elements before it is stored.
          Internal.checkElementsNotNull(agent);
          // The caller's list is kept as it is; the copy is made only when build calls the
          // constructor, so changes made to it before build are included.
          this.agent = agent;
          return this;
        }
      }

      public Builder custvars(List<MapFieldEntry> custvars) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{custvars}, this, changeQuickRedirect, false, 9748, new Class[]{List.class}, Builder.class);
        if (proxyResult.isSupported) {
          return (Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(custvars);
          this.custvars = custvars;
          return this;
        }
      }

      /**
       * Tags used by routing
       */
      public Builder routing_keys(List<String> routing_keys) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{routing_keys}, this, changeQuickRedirect, false, 9749, new Class[]{List.class}, Builder.class);
        if (proxyResult.isSupported) {
          return (Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(routing_keys);
          this.routing_keys = routing_keys;
          return this;
        }
      }

      @Override
      public PayloadMeta build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9750, new Class[0], PayloadMeta.class);
        // The constructor copies the lists, so this builder can be changed or reused after build
        // without affecting the result.
        return proxyResult.isSupported ? (PayloadMeta) proxyResult.result : new PayloadMeta(appid, vid, cid, agent, custvars, routing_keys, super.buildUnknownFields());
      }
    }

    /**
     * Adapter for PayloadMeta: strings under tags 1 to 3, repeated entries under tags 4 and 5, and
     * repeated strings under tag 6.
     */
    public static final class ProtoAdapter_PayloadMeta extends ProtoAdapter<PayloadMeta> {
      public static ChangeQuickRedirect changeQuickRedirect;

      public ProtoAdapter_PayloadMeta() {
        super(FieldEncoding.LENGTH_DELIMITED, PayloadMeta.class);
      }

      public int encodedSize(PayloadMeta value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9752, new Class[]{PayloadMeta.class}, Integer.TYPE);
        // asRepeated sizes each element as its own tagged record, so two agent entries add two
        // tag-plus-length records, while an empty list adds 0.
        return proxyResult.isSupported ? (Integer) proxyResult.result : ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cid) + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(4, value.agent) + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.custvars) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.routing_keys) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, PayloadMeta value) throws IOException {
        if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9753, new Class[]{ProtoWriter.class, PayloadMeta.class}, Void.TYPE).isSupported) {
          return;
        }
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid);
        // Each list element is written as a separate tag 4 or tag 5 record in list order, which
        // decode reads back by appending.
        MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.agent);
        MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.custvars);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.routing_keys);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Redacts the nested entries of agent and custvars and drops the unknown bytes; appid, vid,
       * cid and routing_keys are copied unchanged.
       */
      public PayloadMeta redact(PayloadMeta value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9755, new Class[]{PayloadMeta.class}, PayloadMeta.class);
        if (proxyResult.isSupported) {
          return (PayloadMeta) proxyResult.result;
        } else {
          Builder builder = value.newBuilder();
          // redactElements replaces each element in the builder's own copy with its redacted form,
          // so the source message keeps its entries.
          Internal.redactElements(builder.agent, MapFieldEntry.ADAPTER);
          Internal.redactElements(builder.custvars, MapFieldEntry.ADAPTER);
          builder.clearUnknownFields();
          return builder.build();
        }
      }

      /**
       * Same loop as Payload's decode, except that repeated tags append instead of replace, so
       * entries keep the order they had on the wire.
       */
      public PayloadMeta decode(ProtoReader reader) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9754, new Class[]{ProtoReader.class}, PayloadMeta.class);
        if (proxyResult.isSupported) {
          return (PayloadMeta) proxyResult.result;
        } else {
          Builder builder = new Builder();
          long token = reader.beginMessage();

          while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
              reader.endMessage(token);
              return builder.build();
            }

            switch (tag) {
              case 1:
                // A later tag 1 overwrites an earlier one.
                builder.appid(ProtoAdapter.STRING.decode(reader));
                break;
              case 2:
                builder.vid(ProtoAdapter.STRING.decode(reader));
                break;
              case 3:
                builder.cid(ProtoAdapter.STRING.decode(reader));
                break;
              case 4:
                // Each tag 4 record carries one entry, so three such records give a three-element
                // agent list.
                builder.agent.add(MapFieldEntry.ADAPTER.decode(reader));
                break;
              case 5:
                builder.custvars.add(MapFieldEntry.ADAPTER.decode(reader));
                break;
              case 6:
                builder.routing_keys.add(ProtoAdapter.STRING.decode(reader));
                break;
              // Unknown tags are kept as raw values, so encode can write them back.
              default:
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
      }
    }
  }
}
