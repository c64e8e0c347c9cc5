package com.torsanor.app.push.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class PushInfo$DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    // Keeps the assigned file descriptor; the generated PushInfo keeps its own (PushInfo.getDescriptor())
    static Descriptors.FileDescriptor descriptor;

    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        descriptor = fileDescriptor;
        return null;
    }
}
