/* Stand-in for RxHttp (rxhttp.wrapper.param), not served by the registries: the entry point for
 * form POST requests. Relative URLs are resolved against the base URL given to setBaseUrl, and
 * an address given to setHostAlias is sent to another one. */
package rxhttp.wrapper.param;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only form POST requests exist here; RxHttp also offers get, postJson and other builders.
 */
public final class RxHttp {

    private static volatile String baseUrl = "";
    private static final Map<String, String> hostAliases = new ConcurrentHashMap<>();

    private RxHttp() {
    }

    /** Sets the URL that relative request paths are resolved against. */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    /** Requests whose URL starts with from (a scheme and host) go to to instead. */
    public static void setHostAlias(String from, String to) {
        hostAliases.put(from, to);
    }

    /** A form POST (application/x-www-form-urlencoded) to the given URL or relative path. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(resolve(url));
    }

    static String resolve(String url) {
        for (Map.Entry<String, String> alias : hostAliases.entrySet()) {
            if (url.startsWith(alias.getKey())) {
                return alias.getValue() + url.substring(alias.getKey().length());
            }
        }
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl.isEmpty()) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        }
        return baseUrl + url;
    }
}
