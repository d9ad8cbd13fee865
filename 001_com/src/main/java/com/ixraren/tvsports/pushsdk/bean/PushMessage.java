/*
 * Defines a protobuf-lite message with two int32 fields and two bytes fields, plus the builder
 * that creates it, and converts it to and from the protobuf wire format. A bit mask records which
 * of the four optional fields were set, so writing, sizing and merging touch only present fields.
 * Callers build instances through Builder, which copies the shared immutable default instance
 * before its first change and then calls the message's private setters. The static parse methods
 * pass DEFAULT_INSTANCE to the library, which calls back into dynamicMethod to create, fill and
 * check instances. A message counts as initialized only once its code field is set.
 */
package com.ixraren.tvsports.pushsdk.bean;

import com.google.protobuf.Parser;

/**
 * Holder for the message type and its read interface; the private constructor stops instances, and
 * registerAllExtensions adds nothing to the registry.
 */
public final class PushMessage {
    private PushMessage() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    /**
     * Read-only view shared by Message and its Builder, so code can read fields or test presence
     * without knowing which one it holds. Each has method tells an explicitly set 0 or empty value
     * apart from an absent field.
     */
    public interface MessageOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * code is wire field 1 (int32); it is the only field the IS_INITIALIZED check requires.
         */
        boolean hasCode();
        int getCode();

        /**
         * msgId is wire field 2 (int32); it is optional, so getMsgId returns 0 when hasMsgId is
         * false.
         */
        boolean hasMsgId();
        int getMsgId();

        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        boolean hasData();
        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        com.google.protobuf.ByteString getData();

        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        boolean hasAppFlag();
        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        com.google.protobuf.ByteString getAppFlag();
    }
    /**
     * Protobuf type {@code Message}
     */
    public  static final class Message extends
            com.google.protobuf.GeneratedMessageLite<
                    Message, Message.Builder> implements
            MessageOrBuilder {
        /**
         * Private, so instances come only from the static default, NEW_MUTABLE_INSTANCE or
         * parsing. The bytes fields start as ByteString.EMPTY rather than null, so their getters
         * never return null even when unset.
         */
        private Message() {
            data_ = com.google.protobuf.ByteString.EMPTY;
            appFlag_ = com.google.protobuf.ByteString.EMPTY;
        }
        /**
         * Presence bits, one per field: 0x1 code, 0x2 msgId, 0x4 data, 0x8 appFlag. Setters and
         * stream parsing set a bit, clear methods remove it, and merging ORs in the other
         * message's bits.
         */
        private int bitField0_;
        /**
         * Cached result of the IS_INITIALIZED check: -1 not yet computed, 0 a required field is
         * missing, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Field numbers as used in the wire tags and in writeTo.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;
        @Override
        public boolean hasCode() {
            // Masks out bit 0x1; for example bitField0_ = 0x5 means code and data are set, so
            // hasCode is true and hasMsgId is false.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public int getCode() {
            return code_;
        }
        /**
         * Private: only Builder, after copyOnWrite, calls it, so a message already handed out is
         * not changed.
         */
        private void setCode(int value) {
            bitField0_ |= 0x00000001;
            code_ = value;
        }
        private void clearCode() {
            // Clearing removes the bit and resets the value to 0, so a cleared field reads like
            // one never set.
            bitField0_ = (bitField0_ & ~0x00000001);
            code_ = 0;
        }

        public static final int MSGID_FIELD_NUMBER = 2;
        private int msgId_;
        @Override
        public boolean hasMsgId() {
            // Same scheme as hasCode with bit 0x2.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        @Override
        public int getMsgId() {
            return msgId_;
        }
        private void setMsgId(int value) {
            // Setting 0 still marks the field present, so it is written to the wire.
            bitField0_ |= 0x00000002;
            msgId_ = value;
        }
        private void clearMsgId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            msgId_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 3;
        private com.google.protobuf.ByteString data_;
        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        @Override
        public boolean hasData() {
            // Bit 0x4; getData returns ByteString.EMPTY, not null, when this is false.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString getData() {
            return data_;
        }
        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        private void setData(com.google.protobuf.ByteString value) {
            // The null check keeps data_ non-null for writeTo and getSerializedSize; clearData is
            // the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            data_ = value;
        }
        /**
         * <pre>
         *消息内容
         * </pre>
         *
         * <code>optional bytes data = 3;</code>
         */
        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Takes the default instance's value, which its constructor set to ByteString.EMPTY.
            data_ = getDefaultInstance().getData();
        }

        public static final int APPFLAG_FIELD_NUMBER = 4;
        private com.google.protobuf.ByteString appFlag_;
        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        @Override
        public boolean hasAppFlag() {
            // Bit 0x8, the highest of the four presence bits.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString getAppFlag() {
            return appFlag_;
        }
        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        private void setAppFlag(com.google.protobuf.ByteString value) {
            // Same null rule as setData.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            appFlag_ = value;
        }
        /**
         * <pre>
         *消息标示应用名
         * </pre>
         *
         * <code>optional bytes appFlag = 4;</code>
         */
        private void clearAppFlag() {
            bitField0_ = (bitField0_ & ~0x00000008);
            appFlag_ = getDefaultInstance().getAppFlag();
        }

        /**
         * Writes only fields whose presence bit is set, in field-number order, then any unknown
         * fields kept from parsing so they survive a parse-then-write round trip.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, code_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, msgId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, data_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, appFlag_);
            }
            // Unknown fields go last, after the known fields 1 to 4.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The size is cached in memoizedSerializedSize, where -1 means not computed; the cache
            // depends on the message not changing after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each present field adds its tag size plus its encoded value; for example code = 1
            // costs 1 tag byte and 1 varint byte, and data of 3 bytes costs 1 tag byte, 1 length
            // byte and 3 data bytes, giving 7 in total.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, code_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, msgId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(3, data_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, appFlag_);
            }
            // Counts unknown fields too, matching what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype;
         * malformed input throws InvalidProtocolBufferException, as does a parsed message that
         * fails IS_INITIALIZED because code is missing.
         */
        public static Message parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Message parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Message parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Message parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Message parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Message parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * The delimited variants first read a varint length prefix and then exactly that many
         * bytes, so several messages can follow one another in one stream.
         */
        public static Message parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Message parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Message parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Message parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A new builder starts from a copy of the empty default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Message prototype) {
            // Every field set in the prototype is copied through the VISIT case with the merge
            // visitor; unset fields keep their defaults.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Message}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Message, Builder> implements
                MessageOrBuilder {
            // Construct using PushMessage.Message.newBuilder()
            private Builder() {
                // The builder points at DEFAULT_INSTANCE until the first change; copyOnWrite then
                // swaps in a private mutable copy, so the shared default is never modified.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasCode() {
                // Getters read the current instance directly and never copy.
                return instance.hasCode();
            }
            @Override
            public int getCode() {
                return instance.getCode();
            }
            public Builder setCode(int value) {
                // copyOnWrite must run before the instance setter, so neither the shared default
                // nor a message already returned from this builder is changed.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            public Builder clearCode() {
                copyOnWrite();
                // Clearing also copies first, for the same reason as the setter.
                instance.clearCode();
                return this;
            }

            @Override
            public boolean hasMsgId() {
                return instance.hasMsgId();
            }
            @Override
            public int getMsgId() {
                return instance.getMsgId();
            }
            public Builder setMsgId(int value) {
                copyOnWrite();
                instance.setMsgId(value);
                return this;
            }
            public Builder clearMsgId() {
                copyOnWrite();
                instance.clearMsgId();
                return this;
            }

            /**
             * <pre>
             *消息内容
             * </pre>
             *
             * <code>optional bytes data = 3;</code>
             */
            @Override
            public boolean hasData() {
                return instance.hasData();
            }
            /**
             * <pre>
             *消息内容
             * </pre>
             *
             * <code>optional bytes data = 3;</code>
             */
            @Override
            public com.google.protobuf.ByteString getData() {
                return instance.getData();
            }
            /**
             * <pre>
             *消息内容
             * </pre>
             *
             * <code>optional bytes data = 3;</code>
             */
            public Builder setData(com.google.protobuf.ByteString value) {
                copyOnWrite();
                // A null value throws NullPointerException from the instance setter, after
                // copyOnWrite has run, and leaves the field as it was.
                instance.setData(value);
                return this;
            }
            /**
             * <pre>
             *消息内容
             * </pre>
             *
             * <code>optional bytes data = 3;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            /**
             * <pre>
             *消息标示应用名
             * </pre>
             *
             * <code>optional bytes appFlag = 4;</code>
             */
            @Override
            public boolean hasAppFlag() {
                return instance.hasAppFlag();
            }
            /**
             * <pre>
             *消息标示应用名
             * </pre>
             *
             * <code>optional bytes appFlag = 4;</code>
             */
            @Override
            public com.google.protobuf.ByteString getAppFlag() {
                return instance.getAppFlag();
            }
            /**
             * <pre>
             *消息标示应用名
             * </pre>
             *
             * <code>optional bytes appFlag = 4;</code>
             */
            public Builder setAppFlag(com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Same copy-then-set order as setData, with the same null rule.
                instance.setAppFlag(value);
                return this;
            }
            /**
             * <pre>
             *消息标示应用名
             * </pre>
             *
             * <code>optional bytes appFlag = 4;</code>
             */
            public Builder clearAppFlag() {
                copyOnWrite();
                instance.clearAppFlag();
                return this;
            }
        }
        /**
         * Single entry point the protobuf-lite runtime calls for per-type work; each
         * MethodToInvoke case handles one operation, and any operation not listed throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Message();
                }
                case IS_INITIALIZED: {
                    // Returning DEFAULT_INSTANCE means initialized and null means not; a cached 1
                    // or 0 skips the check.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 says whether the answer may be cached. Only code is required, so a
                    // message with just msgId and data set yields null.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasCode()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                // There is nothing to freeze: the fields are ints and ByteStrings, which are
                // immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // The visitor picks each field's resulting value from both sides' presence and
                    // values; when merging, a value present in other replaces this one, and a
                    // field absent in other keeps this one.
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    Message other = (Message) arg1;
                    code_ = visitor.visitInt(
                            hasCode(), code_,
                            other.hasCode(), other.code_);
                    msgId_ = visitor.visitInt(
                            hasMsgId(), msgId_,
                            other.hasMsgId(), other.msgId_);
                    data_ = visitor.visitByteString(
                            hasData(), data_,
                            other.hasData(), other.data_);
                    appFlag_ = visitor.visitByteString(
                            hasAppFlag(), appFlag_,
                            other.hasAppFlag(), other.appFlag_);
                    // Only merging takes over the other message's presence bits, so a field set
                    // only in other becomes present here; other visitors leave the bits alone.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is the field number shifted left 3 bits, ORed with the wire
                            // type: 8 = 1<<3|0 and 16 = 2<<3|0 are varints for code and msgId, 26
                            // = 3<<3|2 and 34 = 4<<3|2 are length-delimited bytes for data and
                            // appFlag, and 0 means the input has ended.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognized tags are kept as unknown fields; a false
                                    // result, as for an end-group tag, ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    // If the same field number appears again in the stream, the
                                    // later value overwrites the earlier one.
                                    code_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    msgId_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    bitField0_ |= 0x00000004;
                                    data_ = input.readBytes();
                                    break;
                                }
                                case 34: {
                                    bitField0_ |= 0x00000008;
                                    appFlag_ = input.readBytes();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors go out wrapped in RuntimeException, carrying this partly
                        // parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O failures are first turned into InvalidProtocolBufferException,
                        // so both paths carry the same exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // After the stream is read, fall through and return the default instance.
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that sees it
                    // non-null without the lock also sees a fully built parser, and only one
                    // parser is ever created.
                    if (PARSER == null) {    synchronized (Message.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Message>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty prototype; the static block makes it immutable before any caller can reach
         * it, and parsing and every builder start from it.
         */
        private static final Message DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Message> PARSER;

        public static Parser<Message> parser() {
            // Returns the same parser as the GET_PARSER case.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
