package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the body of one DeviceApiClient response: a 2xx body is a JSON object (empty text gives an
 * empty object); any other status throws ApiException with the status and the code of the error
 * body {"error":{"code":"...","message":"..."}}, or "http_<status>" when the body has none.
 */
public final class ResponseParser {
    public final DeviceApiClient client;
    public final int responseCode;

    public ResponseParser(DeviceApiClient client, int responseCode) {
        this.client = client;
        this.responseCode = responseCode;
    }

    public JSONObject parse(String body) throws IOException {
        JSONObject json;
        try {
            json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            json = null;
        }
        if (200 <= responseCode && responseCode < 300) {
            if (json == null) throw new ApiException(responseCode, "invalid_response", "Сервер прислал некорректный ответ");
            return json;
        }
        JSONObject error = json == null ? null : json.optJSONObject("error");
        String code = error == null ? "" : error.optString("code");
        if (code.isEmpty()) code = "http_" + responseCode;
        throw new ApiException(responseCode, code, "Сервер вернул ошибку " + responseCode + " (" + code + ")");
    }

    /** A request that reached the server and failed: the HTTP status and the error code. */
    public static final class ApiException extends IOException {
        public final int status;
        public final String code;

        public ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
