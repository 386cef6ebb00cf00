package service;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pairs a URL string with a list of name/value pairs; both references are final.
 */
public class HttpHeaderAndData {
    public final String url;
    /**
     * Kept as passed and not copied, so caller changes to the list show through here.
     */
    public final List<NameValuePair> data;

    public HttpHeaderAndData(String http_URL, List<NameValuePair> listData) {
        this.url = http_URL;
        this.data = listData;
    }
}
