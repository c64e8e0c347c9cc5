/*
 * Declares no members beyond protobuf's MessageOrBuilder, which it extends.
 */
package com.torsanor.app.push.protobuf;

import com.google.protobuf.MessageOrBuilder;

public interface PushPayload extends MessageOrBuilder {
}
