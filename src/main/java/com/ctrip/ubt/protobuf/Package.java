/*
 * Defines a two-level Wire protobuf message: a Package holds a repeated list of SubPack entries
 * under tag 1, and each SubPack holds an optional Common under tag 1 plus eight repeated record
 * lists under tags 2 to 9. Messages are immutable, so changes go through toBuilder(), the Builder
 * setters, then build(), which copies the builder's lists into unmodifiable ones. Each class's
 * static ADAPTER converts between objects and wire bytes, and ProtoAdapter_Package hands every
 * SubPack to SubPack.ADAPTER. Unrecognized tags are kept as unknown fields and written back after
 * the known ones. Most methods first call PatchProxy.proxy and return its result instead of
 * running their own body when that result reports isSupported.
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

public final class Package extends Message {
  /**
   * Passed to each PatchProxy.proxy call in this class, together with the receiver and the
   * method's arguments.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final long serialVersionUID = 0L;

  /**
   * One shared adapter instance, handed to the Message constructor and used for all encoding,
   * decoding, sizing and redaction of Package values.
   */
  public static final ProtoAdapter<Package> ADAPTER = new ProtoAdapter_Package();

  /**
   * Repeated field: each SubPack is written as its own tag-1 entry, so list order is wire order,
   * and decoding appends entries back in the order they arrive.
   */
  @WireField(
      tag = 1,
      adapter = "com.ctrip.ubt.protobuf.Package$SubPack#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SubPack> part;

  /**
   * Convenience constructor for a Package with no unknown fields; the empty ByteString adds
   * nothing when encoded.
   */
  public Package(List<SubPack> part) {
    this(part, ByteString.EMPTY);
  }

  public Package(List<SubPack> part, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so a caller who later edits the list passed in does not change
    // this message.
    this.part = Internal.immutableCopyOf("part", part);
  }

  public Builder toBuilder() {
    // If PatchProxy reports the call as supported, its result is returned and the code below is
    // skipped; the same check opens most methods in this file.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9680, new Class[0], Builder.class);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    } else {
      Builder builder = new Builder();
      // The builder gets its own list, so adding to or removing from builder.part leaves this
      // message's unmodifiable list untouched.
      builder.part = Internal.copyOf("part", this.part);
      // Carries the unknown fields over, so rebuilding an unchanged builder gives a message that
      // encodes to the same bytes.
      builder.addUnknownFields(this.unknownFields());
      return builder;
    }
  }

  @Override
  public boolean equals(Object other) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9681, new Class[]{Object.class}, Boolean.TYPE);
    if (proxyResult.isSupported) return (Boolean) proxyResult.result;
    if (other == this) return true;
    if (!(other instanceof Package)) return false;
    Package o = (Package) other;
    // Unknown fields take part in equality, so two packages with equal parts but different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && part.equals(o.part);
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9682, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    } else {
      // The hashCode field inherited from Message caches the result, and 0 means not yet computed.
      // Example: an unknown-fields hash of 5 and a part hash of 2 give 5 * 37 + 2 = 187, which is
      // stored. A true hash of 0 is recomputed on every call.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + part.hashCode();
        hashCode = result;
      }

      return result;
    }
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9683, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    } else {
      StringBuilder builder = new StringBuilder();
      // Each present field is written with a leading ", ", and the replace below swaps the first
      // two characters for the class prefix.
      if (!part.isEmpty()) builder.append(", part=").append(part);
      // With parts the text becomes "Package{part=[...]}". With no parts the builder is empty,
      // replace clamps its end to length 0 and just inserts the prefix, which gives "Package{}".
      return builder.replace(0, 2, "Package{").append('}').toString();
    }
  }

  @Override
  public Message.Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9684, new Class[0], Message.Builder.class);
    if (proxyResult.isSupported) {
      return (Message.Builder) proxyResult.result;
    } else {
      // Returns the same builder as toBuilder(), typed as the base Message.Builder for generic
      // callers.
      return toBuilder();
    }
  }

  /**
   * Mutable staging area for a Package. Callers may set the list whole or add to builder.part
   * directly, as decodePackage does.
   */
  public static final class Builder extends Message.Builder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Package.SubPack> part;

    public Builder() {
      // Starts with an empty mutable list, so decoding can add elements without setting a list
      // first.
      this.part = Internal.newMutableList();
    }

    public Builder part(List<Package.SubPack> part) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{part}, this, changeQuickRedirect, false, 9685, new Class[]{List.class}, Builder.class);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      } else {
        // Rejects null elements up front. The caller's list is then stored as is, not copied, so
        // the copy is made by the Package constructor when the message is built.
        Internal.checkElementsNotNull(part);
        this.part = part;
        return this;
      }
    }

    public Package buildPackage() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9686, new Class[0], Package.class);
      if (proxyResult.isSupported) {
        return (Package) proxyResult.result;
      } else {
        // buildUnknownFields gathers whatever was added through addUnknownField or
        // addUnknownFields, such as the tags decodePackage did not recognize.
        return new Package(part, super.buildUnknownFields());
      }
    }

    @Override
    public Message build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9687, new Class[0], Message.class);
      if (proxyResult.isSupported) {
        return (Message) proxyResult.result;
      } else {
        // Base-typed entry point that returns the same object as buildPackage().
        return buildPackage();
      }
    }
  }

  /**
   * Nested message with one optional singular field and eight repeated ones. Its adapter is
   * referenced from Package's tag-1 annotation and used directly by ProtoAdapter_Package.
   */
  public static final class SubPack extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Package.SubPack> ADAPTER = new ProtoAdapter_SubPack();

    /**
     * Singular and optional. A null value is allowed and is skipped when encoding, sizing,
     * printing and hashing, as the null checks below show.
     */
    @WireField(
        tag = 1,
        adapter = "com.ctrip.ubt.protobuf.Common#ADAPTER"
    )
    public final Common common;

    @WireField(
        tag = 2,
        adapter = "com.ctrip.ubt.protobuf.PageView#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PageView> pv;

    @WireField(
        tag = 3,
        adapter = "com.ctrip.ubt.protobuf.Monitor#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Monitor> monitor;

    @WireField(
        tag = 4,
        adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UserTrace> trace;

    @WireField(
        tag = 5,
        adapter = "com.ctrip.ubt.protobuf.UserMetric#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UserMetric> metric;

    @WireField(
        tag = 6,
        adapter = "com.ctrip.ubt.protobuf.UserAction#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UserAction> action;

    @WireField(
        tag = 7,
        adapter = "com.ctrip.ubt.protobuf.Hybrid#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Hybrid> hybrid;

    @WireField(
        tag = 8,
        adapter = "com.ctrip.ubt.protobuf.Malfunction#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Malfunction> malfunction;

    /**
     * Same element type as trace, but kept separate by its tag, 9 instead of 4, on the wire and in
     * equality.
     */
    @WireField(
        tag = 9,
        adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UserTrace> privateTrace;

    public SubPack(Common common, List<PageView> pv, List<Monitor> monitor, List<UserTrace> trace, List<UserMetric> metric, List<UserAction> action, List<Hybrid> hybrid, List<Malfunction> malfunction, List<UserTrace> privateTrace) {
      this(common, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, ByteString.EMPTY);
    }

    /**
     * The common reference is stored as given, while each list is replaced by an unmodifiable copy
     * so the message cannot change after construction.
     */
    public SubPack(Common common, List<PageView> pv, List<Monitor> monitor, List<UserTrace> trace, List<UserMetric> metric, List<UserAction> action, List<Hybrid> hybrid, List<Malfunction> malfunction, List<UserTrace> privateTrace, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.common = common;
      this.pv = Internal.immutableCopyOf("pv", pv);
      this.monitor = Internal.immutableCopyOf("monitor", monitor);
      this.trace = Internal.immutableCopyOf("trace", trace);
      this.metric = Internal.immutableCopyOf("metric", metric);
      this.action = Internal.immutableCopyOf("action", action);
      this.hybrid = Internal.immutableCopyOf("hybrid", hybrid);
      this.malfunction = Internal.immutableCopyOf("malfunction", malfunction);
      this.privateTrace = Internal.immutableCopyOf("privateTrace", privateTrace);
    }

    public Package.SubPack.Builder toBuilder() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0], Package.SubPack.Builder.class);
      if (proxyResult.isSupported) {
        return (Package.SubPack.Builder) proxyResult.result;
      } else {
        Package.SubPack.Builder builder = new Package.SubPack.Builder();
        // Common is a message and therefore immutable, so sharing the reference is enough; only
        // the lists get builder-owned copies.
        builder.common = common;
        builder.pv = Internal.copyOf("pv", pv);
        builder.monitor = Internal.copyOf("monitor", monitor);
        builder.trace = Internal.copyOf("trace", trace);
        builder.metric = Internal.copyOf("metric", metric);
        builder.action = Internal.copyOf("action", action);
        builder.hybrid = Internal.copyOf("hybrid", hybrid);
        builder.malfunction = Internal.copyOf("malfunction", malfunction);
        builder.privateTrace = Internal.copyOf("privateTrace", privateTrace);
        builder.addUnknownFields(unknownFields());
        return builder;
      }
    }

    @Override
    public boolean equals(Object other) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9697, new Class[]{Object.class}, Boolean.TYPE);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      } else {
        if (other == this) {
          return true;
        } else if (!(other instanceof Package.SubPack)) {
          return false;
        } else {
          Package.SubPack o = (Package.SubPack)other;
          // Internal.equals treats two null commons as equal. The lists are never null after
          // construction, so they are compared directly.
          return unknownFields().equals(o.unknownFields()) && Internal.equals(common, o.common) && pv.equals(o.pv) && monitor.equals(o.monitor) && trace.equals(o.trace) && metric.equals(o.metric) && action.equals(o.action) && hybrid.equals(o.hybrid) && malfunction.equals(o.malfunction) && privateTrace.equals(o.privateTrace);
        }
      }
    }

    @Override
    public int hashCode() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], Integer.TYPE);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      } else {
        // Same caching scheme as Package.hashCode: each field folds in as result * 37 + fieldHash,
        // in declaration order, starting from the unknown-fields hash.
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          // A missing common contributes 0, so a SubPack without common still gets a stable hash.
          result = result * 37 + (common != null?common.hashCode():0);
          result = result * 37 + pv.hashCode();
          result = result * 37 + monitor.hashCode();
          result = result * 37 + trace.hashCode();
          result = result * 37 + metric.hashCode();
          result = result * 37 + action.hashCode();
          result = result * 37 + hybrid.hashCode();
          result = result * 37 + malfunction.hashCode();
          result = result * 37 + privateTrace.hashCode();
          hashCode = result;
        }

        return result;
      }
    }

    @Override
    public String toString() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9699, new Class[0], String.class);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      } else {
        StringBuilder builder = new StringBuilder();
        // Only non-null or non-empty fields appear. A SubPack whose only field is an empty trace
        // list prints as "SubPack{}" once the prefix replaces the absent ", ".
        if (common != null) builder.append(", common=").append(common);
        if (!pv.isEmpty()) builder.append(", pv=").append(pv);
        if (!monitor.isEmpty()) builder.append(", monitor=").append(monitor);
        if (!trace.isEmpty()) builder.append(", trace=").append(trace);
        if (!metric.isEmpty()) builder.append(", metric=").append(metric);
        if (!action.isEmpty()) builder.append(", action=").append(action);
        if (!hybrid.isEmpty()) builder.append(", hybrid=").append(hybrid);
        if (!malfunction.isEmpty()) builder.append(", malfunction=").append(malfunction);
        if (!privateTrace.isEmpty()) builder.append(", privateTrace=").append(privateTrace);
        return builder.replace(0, 2, "SubPack{").append('}').toString();
      }
    }

    @Override
    public Message.Builder newBuilder() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9700, new Class[0], Message.Builder.class);
      if (proxyResult.isSupported) {
        return (Message.Builder) proxyResult.result;
      } else {
        return toBuilder();
      }
    }

    /**
     * Mutable staging area for a SubPack, filled field by field by decodeSubPack or through the
     * chained setters.
     */
    public static final class Builder extends Message.Builder {
      public static ChangeQuickRedirect changeQuickRedirect;

      public Common common;

      public List<PageView> pv;

      public List<Monitor> monitor;

      public List<UserTrace> trace;

      public List<UserMetric> metric;

      public List<UserAction> action;

      public List<Hybrid> hybrid;

      public List<Malfunction> malfunction;

      public List<UserTrace> privateTrace;

      /**
       * common starts null and every list starts empty, so an unset field builds to an absent
       * common or an empty list.
       */
      public Builder() {
        this.pv = Internal.newMutableList();
        this.monitor = Internal.newMutableList();
        this.trace = Internal.newMutableList();
        this.metric = Internal.newMutableList();
        this.action = Internal.newMutableList();
        this.hybrid = Internal.newMutableList();
        this.malfunction = Internal.newMutableList();
        this.privateTrace = Internal.newMutableList();
      }

      /**
       * Unlike the list setters, this one skips both the PatchProxy check and any validation, so
       * passing null simply clears common.
       */
      public Package.SubPack.Builder common(Common common) {
        this.common = common;
        return this;
      }

      public Package.SubPack.Builder pv(List<PageView> pv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pv}, this, changeQuickRedirect, false, 9701, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          // Each list setter follows this pattern: it rejects null elements, then keeps the
          // caller's list itself until build time.
          Internal.checkElementsNotNull(pv);
          this.pv = pv;
          return this;
        }
      }

      public Package.SubPack.Builder monitor(List<Monitor> monitor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{monitor}, this, changeQuickRedirect, false, 9702, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(monitor);
          this.monitor = monitor;
          return this;
        }
      }

      public Package.SubPack.Builder trace(List<UserTrace> trace) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trace}, this, changeQuickRedirect, false, 9703, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(trace);
          this.trace = trace;
          return this;
        }
      }

      public Package.SubPack.Builder metric(List<UserMetric> metric) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{metric}, this, changeQuickRedirect, false, 9704, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(metric);
          this.metric = metric;
          return this;
        }
      }

      public Package.SubPack.Builder action(List<UserAction> action) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 9705, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(action);
          this.action = action;
          return this;
        }
      }

      public Package.SubPack.Builder hybrid(List<Hybrid> hybrid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hybrid}, this, changeQuickRedirect, false, 9706, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(hybrid);
          this.hybrid = hybrid;
          return this;
        }
      }

      public Package.SubPack.Builder malfunction(List<Malfunction> malfunction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{malfunction}, this, changeQuickRedirect, false, 9707, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(malfunction);
          this.malfunction = malfunction;
          return this;
        }
      }

      public Package.SubPack.Builder privateTrace(List<UserTrace> privateTrace) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{privateTrace}, this, changeQuickRedirect, false, 9708, new Class[]{List.class}, Package.SubPack.Builder.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack.Builder) proxyResult.result;
        } else {
          Internal.checkElementsNotNull(privateTrace);
          this.privateTrace = privateTrace;
          return this;
        }
      }

      public Package.SubPack buildSubPack() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9709, new Class[0], Package.SubPack.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack) proxyResult.result;
        } else {
          // The constructor copies every builder list, so reusing or editing this builder after
          // the build does not alter the returned SubPack.
          return new Package.SubPack(common, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, super.buildUnknownFields());
        }
      }

      @Override
      public Message build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9710, new Class[0], Message.class);
        if (proxyResult.isSupported) {
          return (Message) proxyResult.result;
        } else {
          return buildSubPack();
        }
      }
    }

    /**
     * Converts SubPack values to and from protobuf bytes. The Object overloads cast and forward to
     * the typed methods below.
     */
    public static final class ProtoAdapter_SubPack extends ProtoAdapter {
      public static ChangeQuickRedirect changeQuickRedirect;

      public ProtoAdapter_SubPack() {
        // Length-delimited encoding means that, when nested inside Package, each SubPack is
        // written as a length prefix followed by its bytes.
        super(FieldEncoding.LENGTH_DELIMITED, Package.SubPack.class);
      }

      @Override
      public Object decode(ProtoReader reader) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9715, new Class[]{ProtoReader.class}, Object.class);
        if (proxyResult.isSupported) {
          return proxyResult.result;
        } else {
          return decodeSubPack(reader);
        }
      }

      @Override
      public void encode(ProtoWriter writer, Object value) throws IOException {
        if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9716, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
          return;
        }
        // Casting selects the typed overload. A value that is not a SubPack throws
        // ClassCastException here.
        encode(writer, (Package.SubPack) value);
      }

      @Override
      public int encodedSize(Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9717, new Class[]{Object.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        } else {
          return encodedSize((Package.SubPack) value);
        }
      }

      @Override
      public Object redact(Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9718, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
          return proxyResult.result;
        } else {
          return redact((Package.SubPack) value);
        }
      }

      public int encodedSize(Package.SubPack value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9711, new Class[]{SubPack.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        } else {
          // This must add up exactly what encode writes, including the raw unknown-field bytes. A
          // null common and empty lists each add 0, so a SubPack with only unknown fields sizes to
          // unknownFields().size().
          return Common.ADAPTER.encodedSizeWithTag(1, value.common) + PageView.ADAPTER.asRepeated().encodedSizeWithTag(2, value.pv) + Monitor.ADAPTER.asRepeated().encodedSizeWithTag(3, value.monitor) + UserTrace.ADAPTER.asRepeated().encodedSizeWithTag(4, value.trace) + UserMetric.ADAPTER.asRepeated().encodedSizeWithTag(5, value.metric) + UserAction.ADAPTER.asRepeated().encodedSizeWithTag(6, value.action) + Hybrid.ADAPTER.asRepeated().encodedSizeWithTag(7, value.hybrid) + Malfunction.ADAPTER.asRepeated().encodedSizeWithTag(8, value.malfunction) + UserTrace.ADAPTER.asRepeated().encodedSizeWithTag(9, value.privateTrace) + value.unknownFields().size();
        }
      }

      /**
       * Fields are written in tag order 1 to 9. Any field added here must also be added to
       * encodedSize, or the length prefix written for an enclosing Package will not match the
       * bytes.
       */
      public void encode(ProtoWriter writer, Package.SubPack value) throws IOException {
        if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9712, new Class[]{ProtoWriter.class, SubPack.class}, Void.TYPE).isSupported) {
          return;
        }
        Common.ADAPTER.encodeWithTag(writer, 1, value.common);
        PageView.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.pv);
        Monitor.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.monitor);
        UserTrace.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.trace);
        UserMetric.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.metric);
        UserAction.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.action);
        Hybrid.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.hybrid);
        Malfunction.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.malfunction);
        UserTrace.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.privateTrace);
        // Unrecognized fields kept from decoding are appended verbatim after the known ones, so
        // data from newer schemas survives a decode and encode round trip.
        writer.writeBytes(value.unknownFields());
      }

      public Package.SubPack decodeSubPack(ProtoReader reader) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9713, new Class[]{ProtoReader.class}, SubPack.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack) proxyResult.result;
        } else {
          Package.SubPack.Builder builder = new Package.SubPack.Builder();
          // The token marks this message's bounds. endMessage needs the same token to check that
          // the reader finished exactly at the message's end.
          long token = reader.beginMessage();

          while (true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once this message's bytes are used up, and only then is the
            // SubPack built.
            if (tag == -1) {
              reader.endMessage(token);
              return builder.buildSubPack();
            }

            switch (tag) {
              case 1:
                // A second tag-1 entry replaces the earlier common instead of adding to it.
                builder.common(Common.ADAPTER.decode(reader));
                break;
              case 2:
                // Each occurrence of a repeated tag decodes one element and appends it, which
                // keeps wire order.
                builder.pv.add(PageView.ADAPTER.decode(reader));
                break;
              case 3:
                builder.monitor.add(Monitor.ADAPTER.decode(reader));
                break;
              case 4:
                builder.trace.add(UserTrace.ADAPTER.decode(reader));
                break;
              case 5:
                builder.metric.add(UserMetric.ADAPTER.decode(reader));
                break;
              case 6:
                builder.action.add(UserAction.ADAPTER.decode(reader));
                break;
              case 7:
                builder.hybrid.add(Hybrid.ADAPTER.decode(reader));
                break;
              case 8:
                builder.malfunction.add(Malfunction.ADAPTER.decode(reader));
                break;
              case 9:
                builder.privateTrace.add(UserTrace.ADAPTER.decode(reader));
                break;
              default:
                // An unknown tag is read raw, using the encoding its wire type announces, and
                // stored with that tag and encoding so that encode can write it back unchanged.
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
      }

      /**
       * Produces a redacted copy and leaves the original alone. It redacts common and every list
       * element with that element's adapter, and it drops unknown fields because their contents
       * cannot be checked.
       */
      public Package.SubPack redact(Package.SubPack value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9714, new Class[]{SubPack.class}, SubPack.class);
        if (proxyResult.isSupported) {
          return (Package.SubPack) proxyResult.result;
        } else {
          Package.SubPack.Builder builder = value.toBuilder();
          if (builder.common != null) builder.common = Common.ADAPTER.redact(builder.common);
          Internal.redactElements(builder.pv, PageView.ADAPTER);
          Internal.redactElements(builder.monitor, Monitor.ADAPTER);
          Internal.redactElements(builder.trace, UserTrace.ADAPTER);
          Internal.redactElements(builder.metric, UserMetric.ADAPTER);
          Internal.redactElements(builder.action, UserAction.ADAPTER);
          Internal.redactElements(builder.hybrid, Hybrid.ADAPTER);
          Internal.redactElements(builder.malfunction, Malfunction.ADAPTER);
          Internal.redactElements(builder.privateTrace, UserTrace.ADAPTER);
          builder.clearUnknownFields();
          return builder.buildSubPack();
        }
      }
    }
  }

  /**
   * Top-level adapter for Package. It frames the message and hands each tag-1 entry to
   * SubPack.ADAPTER, so nested encoding, sizing and redaction follow that adapter's rules.
   */
  public static final class ProtoAdapter_Package extends ProtoAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_Package() {
      super(FieldEncoding.LENGTH_DELIMITED, Package.class);
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9692, new Class[]{ProtoReader.class}, Object.class);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      } else {
        return decodePackage(reader);
      }
    }

    @Override
    public void encode(ProtoWriter writer, Object value) throws IOException {
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9693, new Class[]{ProtoWriter.class, Object.class}, Void.TYPE).isSupported) {
        return;
      }
      encode(writer, (Package) value);
    }

    @Override
    public int encodedSize(Object value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9694, new Class[]{Object.class}, Integer.TYPE);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      } else {
        return encodedSize((Package) value);
      }
    }

    @Override
    public Object redact(Object value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9695, new Class[]{Object.class}, Object.class);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      } else {
        return redact((Package) value);
      }
    }

    public int encodedSize(Package value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9688, new Class[]{Package.class}, Integer.TYPE);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      } else {
        // The repeated size includes each SubPack's tag and length prefix, plus the unknown-field
        // bytes that encode writes last.
        return Package.SubPack.ADAPTER.asRepeated().encodedSizeWithTag(1, value.part) + value.unknownFields().size();
      }
    }

    public void encode(ProtoWriter writer, Package value) throws IOException {
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 9689, new Class[]{ProtoWriter.class, Package.class}, Void.TYPE).isSupported) {
        return;
      }
      // Each SubPack is written as its own tag-1 length-delimited entry, in list order.
      Package.SubPack.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.part);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until the message ends, appending each SubPack to builder.part and keeping every
     * other tag as an unknown field.
     */
    public Package decodePackage(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 9690, new Class[]{ProtoReader.class}, Package.class);
      if (proxyResult.isSupported) {
        return (Package) proxyResult.result;
      } else {
        Package.Builder builder = new Package.Builder();
        long token = reader.beginMessage();

        while (true) {
          int tag = reader.nextTag();
          if (tag == -1) {
            reader.endMessage(token);
            return builder.buildPackage();
          }

          // Tag 1 is the only known tag, and each occurrence adds one SubPack, so an input without
          // it decodes to an empty part list.
          if (tag == 1) {
            builder.part.add(Package.SubPack.ADAPTER.decode(reader));
          } else {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
    }

    /**
     * Redacts each SubPack through its own adapter and clears Package-level unknown fields,
     * returning a new Package built from the copied builder.
     */
    public Package redact(Package value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9691, new Class[]{Package.class}, Package.class);
      if (proxyResult.isSupported) {
        return (Package) proxyResult.result;
      } else {
        Package.Builder builder = value.toBuilder();
        Internal.redactElements(builder.part, Package.SubPack.ADAPTER);
        builder.clearUnknownFields();
        return builder.buildPackage();
      }
    }
  }
}
