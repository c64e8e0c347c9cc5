package com.torsanor.app.push.protobuf;

import b.b.a.j;
import b.b.a.n;

final class PushInfo$DescriptorAssigner implements j.h_2.a_2 {
    // Keeps the assigned file descriptor in PushInfo
    @Override
    public n a(j.h_2 fileDescriptor) {
        PushInfo.descriptor = fileDescriptor;
        return null;
    }
}
