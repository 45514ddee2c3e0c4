package unnamed;

import java.util.Objects;

/**
 * The origin of a URL: scheme and host in lower case, and the port, with the scheme's default
 * port when the URL names none. Made by UrlRouter.parse.
 */
public final class ParsedUrl {
    public final String scheme;

    public final String host;

    public final int port;

    public ParsedUrl(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParsedUrl)) {
            return false;
        }
        ParsedUrl that = (ParsedUrl) other;
        return scheme.equals(that.scheme) && host.equals(that.host) && port == that.port;
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, host, port);
    }
}
