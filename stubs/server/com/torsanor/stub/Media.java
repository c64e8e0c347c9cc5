// Stand-in for the backend's file service: image uploads kept in memory and served back by URL.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Part;
import com.torsanor.stub.StubServer.Raw;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.torsanor.stub.StubServer.m;

/**
 * Uploads get an id and the URL {base}files/{id}.{ext}. Images the server itself refers to (banners,
 * adverts, flags) are small generated PNGs under {base}files/static/{name}.png.
 */
public class Media {

    public static class Stored {
        public String id, url, type, ownerId;
        public byte[] bytes;
        public int width, height;
    }

    private final StubServer s;
    final Map<String, Stored> files = new LinkedHashMap<>();
    private long nextId = 1;

    Media(StubServer s) {
        this.s = s;
    }

    Stored store(Part p, User owner) {
        Stored f = new Stored();
        f.id = "img" + (nextId++);
        f.bytes = p.data;
        f.type = p.contentType == null ? "application/octet-stream" : p.contentType;
        f.ownerId = owner == null ? null : owner.id;
        String name = p.filename == null ? "" : p.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : f.type.contains("png") ? "png" : "jpg";
        f.url = s.baseUrl() + "files/" + f.id + "." + ext;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.data));
            if (img != null) {
                f.width = img.getWidth();
                f.height = img.getHeight();
            }
        } catch (Exception ignore) {
        }
        files.put(f.id, f);
        return f;
    }

    /** URL of a stored id; anything that already is a URL (or unknown) is returned as given. */
    String urlOf(String idOrUrl) {
        Stored f = idOrUrl == null ? null : files.get(idOrUrl);
        return f == null ? idOrUrl : f.url;
    }

    String placeholderUrl(String name) {
        return s.baseUrl() + "files/static/" + name + ".png";
    }

    private Part firstFile(StubServer.Req r) {
        if (r.files.isEmpty()) {
            throw new ApiError(1, "没有上传文件");
        }
        return r.files.get(0);
    }

    void register() {
        s.legacy("POST", "/common/uploadImg", r -> {
            Stored f = store(firstFile(r), s.userOrNull(r));
            return m("width", f.width, "height", f.height, "imageUrl", f.url, "imageId", f.id);
        });
        s.gw("POST", "/applet/api/user/upload", r -> {
            Stored f = store(firstFile(r), s.user(r));
            return m("id", f.id, "url", f.url, "width", f.width, "height", f.height);
        });
        s.raw("GET", "/files/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (r.path.contains("/files/static/")) {
                return new Raw(png(name), "image/png");
            }
            Stored f = files.get(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
            if (f == null) {
                throw new ApiError(404, "文件不存在");
            }
            return new Raw(f.bytes, f.type);
        });
    }

    /** A 32x32 PNG in a colour taken from the name. */
    private static byte[] png(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
