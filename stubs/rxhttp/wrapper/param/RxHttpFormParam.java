/* Stand-in for RxHttp's RxHttpFormParam (rxhttp.wrapper.param), not served by the registries: a
 * form POST that runs over HttpURLConnection on Schedulers.io() and parses the JSON answer with
 * Gson. A non-2xx answer, an empty body or an IO error ends in onError. */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RxHttpFormParam {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            String body = execute();
            T result = new Gson().fromJson(body, type);
            if (result == null) {
                throw new IOException("Empty answer from " + url);
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) toAsciiUrl(url).openConnection();
        try {
            byte[] form = encodeForm().getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            int code = connection.getResponseCode();
            // A failing status gives a plain IOException naming the code, where RxHttp raises its
            // HttpStatusCodeException.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private String encodeForm() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return form.toString();
    }

    /** Percent-encodes characters (such as Chinese text in a query) a URL may not carry raw. */
    private static URL toAsciiUrl(String address) throws IOException {
        URL parsed = new URL(address);
        if (address.chars().allMatch(c -> c > ' ' && c < 127)) {
            return parsed;
        }
        try {
            URI uri = new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(),
                    parsed.getPort(), parsed.getPath(), parsed.getQuery(), parsed.getRef());
            return new URL(uri.toASCIIString());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return parsed;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
