/*
 * Builds download URLs that carry the session id and streams response bodies into a caller's
 * output stream, optionally reporting each chunk and the end to a DataCallback.
 */
package download;

import app.client.EfaClient;
import boxapi.DataCallback;
import de.zalriza.efa.api.models.boxconfig.CreateUrlSidResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Download URLs of files on the box and the copying of their bodies.
 */
public final class DownloadUtils {

    private DownloadUtils() {}

    /**
     * A path is resolved against the box's TLS port; the session id of the given response is
     * added as the sid parameter.
     */
    public static String buildUrl(EfaClient.ClientConfig config, String path, CreateUrlSidResponse sid) {
        // A path that parses on its own as an absolute http or https URL is kept as it is, host
        // and port included; only a path that does not parse is resolved against the box.
        HttpUrl url = HttpUrl.parse(path);
        if (url == null) {
            url = config.buildVersionUrl().port(config.getSecurityPort()).build().resolve(path);
        }
        if (url == null) {
            throw new IllegalArgumentException("Invalid download path " + path);
        }
        // setQueryParameter replaces any sid the path already carries rather than adding a second
        // one.
        return url.newBuilder().setQueryParameter("sid", sid.getSid()).build().toString();
    }

    public static void writeBody(ResponseBody body, OutputStream outputStream) throws IOException {
        writeBody(body, outputStream, null);
    }

    /**
     * Copies the body into the stream, which stays open; the callback sees each chunk and the end.
     */
    public static void writeBody(ResponseBody body, OutputStream outputStream, DataCallback callback) throws IOException {
        try (InputStream input = body.byteStream()) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                if (callback != null) {
                    // The buffer is reused by the next read, so the callback gets its own copy,
                    // sized to exactly the bytes read.
                    final byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    callback.onData(chunk);
                }
            }
            outputStream.flush();
        }
        // onFinished comes only after a complete copy; an IOException during reading or writing
        // propagates and skips it.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
