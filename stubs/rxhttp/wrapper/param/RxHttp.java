/* Stand-in for RxHttp (rxhttp.wrapper.param), not served by the registries: the entry point for
 * form POST requests. Relative URLs are resolved against the base URL given to setBaseUrl. */
package rxhttp.wrapper.param;

public final class RxHttp {

    private static volatile String baseUrl = "";

    private RxHttp() {
    }

    /** Sets the URL that relative request paths are resolved against. */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** A form POST (application/x-www-form-urlencoded) to the given URL or relative path. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(resolve(url));
    }

    static String resolve(String url) {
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
