/*
 * Streams a file as an OkHttp request body, optionally replacing it with a compressed copy in the
 * app cache directory. contentLength and writeTo both call compressIfNeeded, so the copy made for
 * the length is reused by the write. The write then deletes that copy, and a later call compresses
 * afresh.
 */
package com.obvezo.appbase.http;

import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.ImageCompressor;
import com.obvezo.utils.KeyboardUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;

/**
 * 文件请求体，上传前按需压缩图片
 */
public class FileRequestBody extends RequestBody {

    private MediaType contentType;

    private File sourceFile, compressedFile;

    private ImageCompressOptions compressOptions;

    public FileRequestBody(MediaType contentType, File file, ImageCompressOptions compressOptions) {
        this.contentType = contentType;
        this.sourceFile = file;
        this.compressOptions = compressOptions;
    }

    private void compressIfNeeded() {
        // Compression runs only when options were given and no copy exists yet. This keeps the
        // reported length and the written bytes coming from the same file.
        if (compressedFile == null && compressOptions != null) {
            compressedFile = KeyboardUtils
                    .createFile(BaseApplication.getInstance().getCacheDir(), null);
            ImageCompressor.compress(sourceFile.getAbsolutePath(), compressedFile, compressOptions);
        }
    }

    @Override
    public long contentLength() {
        compressIfNeeded();
        return compressedFile != null ? compressedFile.length() : sourceFile.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        compressIfNeeded();
        File toWrite = compressedFile != null ? compressedFile : sourceFile;
        Source source = null;
        try {
            source = Okio.source(toWrite);
            bufferedSink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
        //写入完成后删除压缩产生的临时文件
        if (compressedFile != null) {
            compressedFile.delete();
        }
        // Cleared so a repeated writeTo, as on a retried request, compresses again instead of
        // reading the deleted file.
        compressedFile = null;
    }

}
