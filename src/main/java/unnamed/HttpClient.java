package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Downloads whole responses with a fixed timeout, through the given proxy or none.
 */
public class HttpClient {
    private final int timeoutMillis;
    private final Proxy proxy;

    HttpClient(int timeoutMillis, Proxy proxy) {
        this.timeoutMillis = timeoutMillis;
        this.proxy = proxy;
    }

    /** The body of a GET of url; any status but 200 is an IOException. */
    public byte[] get(String url) throws IOException {
        URL address = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? address.openConnection() : address.openConnection(proxy));
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private int timeoutMillis = 10000;
        private Proxy proxy;

        public Builder timeout(long timeout, TimeUnit unit) {
            timeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(timeoutMillis, proxy);
        }
    }
}
