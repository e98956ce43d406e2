/*
 * Registers the bridge service named transactionService, whose init JSON carries only its own name
 * under the key path.
 */
package it.rally.rallyemotion.jsapi;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionApi extends JsApiService {
    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        // If building the JSON fails, the error is logged under the bridge category and the init
        // JSON is null.
        try {
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}
