package it.rally.rallyemotion.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by the page: the service it is for, what to do, and its data.
 */
public class JsApiAction {
    private final String _destination;
    public final String action;
    public final JSONObject data;

    /**
     * Throws JSONException when destination, action or data is missing, or when data isn't a JSON
     * object.
     */
    public JsApiAction(JSONObject json) throws JSONException {
        _destination = json.getString("destination");
        action = json.getString("action");
        data = json.getJSONObject("data");
    }

    public String getDestination() {
        return _destination;
    }
}
