/*
 * Turns one kotlin Pair into a URL-encoded query parameter for DeviceApiClient; invoke reads
 * neither the client field nor the kind field.
 */
package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

/** Renders one query parameter (kind 1): a pair as "first=second", both URL-encoded in UTF-8. */
public final class QueryEncoder implements SingleArgFunction {
    public final DeviceApiClient client;
    public final byte kind;

    public QueryEncoder(DeviceApiClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        Pair pair = (Pair) obj;
        // String.valueOf renders a null part as "null", and URLEncoder turns spaces into '+', so
        // ("q", "a b") gives q=a+b.
        return URLEncoder.encode(String.valueOf(pair.getFirst()), StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(String.valueOf(pair.getSecond()), StandardCharsets.UTF_8);
    }
}
