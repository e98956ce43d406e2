package it.rally.rallyemotion.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.utils.Version;
import it.rally.rallyemotion.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Mediates calls from the underlying JavaScript. 
 * 
 * This class maintains a collection of services that can be used. 
 * Subclasses should populate the collection with any applicable services. 
 * 
 * JSON from the JavaScript side is parsed and dispatched to the
 * corresponding services.
 *
 */
public class JsApiMediator {
    /**
     * Threshold, in characters of the serialized message, above which a message counts as long:
     * 1024*1024 = 1,048,576.
     */
    public static int MESSAGE_CHUNK_SIZE = 1024*1024;
    
    @Inject ThreadUtils _threadUtils;

    /**
     * LinkedHashMap keeps insertion order, so services are activated and listed in _initialize in
     * the order subclasses put them. A second put under the same name replaces the earlier
     * service.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    /**
     * Mediates for the given web view
     * @param webView  The web view.
     */
    public JsApiMediator(WebView webView) {
        _webView = webView;
        // Injection happens here, before a subclass constructor body runs, so _threadUtils and the
        // subclass's @Inject fields are already set when the subclass fills _services.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Android calls JavascriptInterface methods on a background thread, not the UI thread;
     * sendToBridge therefore posts loadUrl to the UI thread.
     */
    @JavascriptInterface
    public void out(String data) {
        try {
            // Accepts either a single event object or an array of them; any other JSON value is
            // ignored.
            Object json = new JSONTokener(data).nextValue();
            if(json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                int count = array.length();
                for(int i=0; i<count; i++) {
                    // A malformed element throws and ends the loop, so the elements after it in
                    // the same array are not processed.
                    processJson(array.getJSONObject(i));
                }
            } else if(json instanceof JSONObject) {
                processJson((JSONObject)json);
            }
        } catch(JSONException e) {
            // Both unparsable text and events missing required keys end up here; the raw input is
            // logged and nothing is reported back to JavaScript.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    /**
     * Send a JSON update message for the given service.
     * @param jsonServiceState - A json-marshalled message.
     * @param servicePath - The JavaScript path to the object that is updated. 
     */
    public void sendJsonUpdate(JSONObject jsonServiceState, String servicePath) {
        try {
            // Adds the path key to the caller's object itself rather than to a copy.
            jsonServiceState.put("path", servicePath);
            JSONArray array = new JSONArray();
            array.put(jsonServiceState);
            // Wrapped in a one-element array because the bridge input method always receives an
            // array.
            sendToBridge(array, "_update");
            
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
    
    protected String getJsApiReadyEventType() {
        return "";
    }

    protected String getJsApiActionsEventType() {
        return "";
    }

    private void initializeServices() {
        JSONArray array = new JSONArray();
        for (JsApiService service : _services.values()) {
            // activate registers this mediator with the service. A null result leaves the service
            // out of the initial message, but it stays registered.
            JSONObject serviceData = service.activate(this);
            if (serviceData != null) {
                array.put(serviceData);    
            }
        }
        // Sent even when the array is empty, so every ready event is answered with _initialize.
        sendToBridge(array, "_initialize");
    }

    /**
     * Processes a complete JSON event object, called by out
     * for each message received from the bridge. 
     * @param obj  The JSON message.
     * @throws JSONException If the message doesn't have the expected structure.
     */
    private void processJson(JSONObject obj) throws JSONException {
        JSONObject first = obj.getJSONObject("event");
        String type = first.getString("type");

        if(type.equals("BridgeInitialized")) {
            // This event must arrive before anything is sent, since every bridge call is built
            // from _bridgeLocation.
            _bridgeLocation = first.getString("bridgeLocation");
        } else if(type.equals(getJsApiReadyEventType())) {
            // Set before initializeServices, because canSendPartialInput reads _apiVersion while
            // _initialize is being sent.
            _apiVersion = Version.fromString(first.getString("version"));
            _apiId = first.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", 
                    getJsApiReadyEventType(), _apiVersion, _apiId);
            // Each ready event activates all services again. A service that is already active
            // returns getInitJson instead of running onActivate a second time.
            initializeServices();
            
        } else if(type.equals(getJsApiActionsEventType())) {
            JSONArray actions = first.getJSONArray("actions");
            int i, count = actions.length();
            for(i=0; i<count; i++) {
                JsApiAction action = new JsApiAction(actions.getJSONObject(i));
                // Actions whose destination is not a registered service name are dropped without
                // logging.
                if(_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }
    
    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) { 
            // Computed once and cached. It is true only for versions above 1.0, so 1.0 itself
            // gives false.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }
        return _canSendPartialInput;
    }

    /**
     * Send a json array to the bridge, passing it to the given bridge method.
     * @param message - The json array.
     * @param method  - The bridge method that receives the input. 
     */
    private void sendToBridge(JSONArray message, final String method) {
        // note that JSONArray.toString is much faster than JSONStringer
        final String messageString = message.toString();
        
        if (canSendPartialInput() && (messageString.length() > MESSAGE_CHUNK_SIZE)) {
            // sending long messages in smaller chunks is not implemented;
            // the whole message is sent below
        }
        // loadUrl must run on the UI thread. This method is reached from the JavaScript thread and
        // from service signal handlers.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Produces e.g. javascript:<bridge>.input([...],'_update'). The message is inlined
                // as a JSON literal and the method name is single-quoted. Locale.US keeps the
                // formatting independent of the device locale.
                _webView.loadUrl(String.format(Locale.US,
                        "javascript:%s.input(%s,'%s')", _bridgeLocation, messageString, method ));
            }
        });
    }
    
    /**
     * Gets the ID for this JS API.
     * @return  The ID reported by the JS API when it became ready.
     */
    public String getId() {
        return _apiId;
    }
}
