/*
 * Lazy supplier bound to one CacheEntry. For index 0 it returns g0.f_2.D applied to the headers;
 * for any other index it parses the Content-Type header into a w_2 media type.
 */
package http.cache;

import java.util.regex.Pattern;

import x4.g_2;
import x4.w_2;

public final class RequestSupplier implements X3.a_2 {
    public final CacheEntry request;
    public final int index;

    public RequestSupplier(CacheEntry request, int index) {
        this.index = index;
        this.request = request;
    }

    // Computes a value derived from the entry's headers; index selects which one
    @Override
    public final Object invoke() {
        int index = this.index;
        CacheEntry request = this.request;
        switch (index) {
            case 0:
                g_2 instance = g_2.n;
                return g0.f_2.D(request.headers);
            default:
                String contentType = request.headers.a("Content-Type");
                w_2 mediaType;
                if (contentType != null) {
                    Pattern pattern = w_2.d;
                    mediaType = g0.b_2.x(contentType);
                } else {
                    // Without a Content-Type header there is nothing to parse, so null is returned
                    // rather than a default type.
                    mediaType = null;
                }
                return mediaType;
        }
    }
}
