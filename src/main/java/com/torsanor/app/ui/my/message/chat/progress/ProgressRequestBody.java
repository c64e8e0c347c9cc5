package com.torsanor.app.ui.my.message.chat.progress;

import e.a0;
import e.u;

import f.c_2;
import f.d_2;
import f.h_2;
import f.m;
import f.r;

import java.io.IOException;

/**
 * @description 自定义RequestBody 类
 */
public class ProgressRequestBody extends a0 {
    //实际的待包装请求体
    private final a0 delegate;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSink
    private d_2 sink;

    public ProgressRequestBody(a0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public u contentType() {
        return delegate.contentType();
    }

    /**
     * Wraps the given sink so every write is counted. The field is cleared at the end, so a
     * repeated writeTo wraps the new sink instead of reusing the old one.
     */
    @Override public void writeTo(d_2 sink) throws IOException {
        if (this.sink == null) {
            //包装完成的BufferedSink
            // 包装一个Sink，通过它知道写入多少字节
            this.sink = m.a(wrapSink(sink));
        }
        //写入
        delegate.writeTo(this.sink);
        //必须调用flush
        this.sink.flush();
        this.sink = null;
    }

    private r wrapSink(r sink) {
        return new h_2(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度
            long totalBytes = 0L;

            @Override public void a(c_2 source, long byteCount) throws IOException {
                super.a(source, byteCount);
                // A zero total makes this query contentLength again on every write. A total of -1
                // never equals bytesWritten, so done then stays false.
                if (totalBytes == 0) {
                    //获得contentLength 的值，后续不再调用
                     totalBytes = contentLength();
                }
                // Running total across writes. For example, writes of 8192 and 1808 against a
                // total of 10000 report 8192 and then 10000 with done true.
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }
}
