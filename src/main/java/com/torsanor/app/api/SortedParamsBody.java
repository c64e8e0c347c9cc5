/*
 * Wraps an existing multipart body and lazily builds a copy with the same boundary, type and
 * parts, plus the sign field last. contentType, contentLength and writeTo all read that one cached
 * copy, so the reported length matches the bytes written. setParams discards the copy, so it must
 * be called before the body is sent; otherwise the sign covers the earlier map or null.
 */
package com.torsanor.app.api;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart body that also carries a "sign" field: the MD5 of its text fields (setParams, no
 * file parts) joined as key=value&... in key order.
 */
public class SortedParamsBody extends RequestBody {

    private final MultipartBody body;
    private Map<String, String> params;
    private MultipartBody signed;

    public SortedParamsBody(MultipartBody body) {
        this.body = body;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
        this.signed = null;
    }

    private synchronized MultipartBody signed() {
        if (signed == null) {
            MultipartBody.Builder builder = new MultipartBody.Builder(body.boundary()).setType(body.type());
            for (MultipartBody.Part part : body.parts()) {
                builder.addPart(part);
            }
            builder.addFormDataPart("sign", sign(params));
            signed = builder.build();
        }
        return signed;
    }

    static String sign(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Callers may hand in a raw map parsed from JSON, whose values are not all strings.
            Map<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : sorted.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        try {
            // With null params, the digest is taken over the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte give 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Both exceptions arise only from a missing algorithm or charset, so they surface as
            // unchecked errors.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MediaType contentType() {
        return signed().contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return signed().contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        signed().writeTo(sink);
    }
}
