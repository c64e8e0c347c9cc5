/*
 * Wraps an OkHttp RequestBody so that writing it also reports upload progress. Length and media
 * type come straight from the delegate. writeTo routes the delegate's output through a counting
 * ForwardingSink, which calls the listener after each chunk is passed on. The buffered wrapper and
 * its counters are built per writeTo call and discarded afterwards, so a repeated write starts
 * counting from zero.
 */
package com.torsanor.app.ui.my.message.chat.progress;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * @description 自定义RequestBody 类
 */
public class ProgressRequestBody extends RequestBody {
    //实际的待包装请求体
    private final RequestBody delegate;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSink
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        if (this.sink == null) {
            //包装完成的BufferedSink
            // 包装一个Sink，通过它知道写入多少字节
            this.sink = Okio.buffer(wrapSink(sink));
        }
        try {
            //写入
            delegate.writeTo(this.sink);
            //必须调用flush
            this.sink.flush();
        } finally {
            // Cleared even when writing fails, so the next writeTo wraps its own sink rather than
            // reusing a stale wrapper with an old byte count.
            this.sink = null;
        }
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度
            long totalBytes = 0L;

            @Override public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write. If contentLength() returns 0 it is queried
                // again on every write, and if it returns -1 done never becomes true.
                if (totalBytes == 0) {
                    //获得contentLength 的值，后续不再调用
                     totalBytes = contentLength();
                }
                // Example: a total of 2048 written in chunks of 1024 and 1024 reports (1024, 2048,
                // false) and then (2048, 2048, true).
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }
}
