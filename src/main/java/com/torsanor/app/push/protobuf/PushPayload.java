package com.torsanor.app.push.protobuf;

import b.b.a.g0;

public interface PushPayload extends g0 {
}
