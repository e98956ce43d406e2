package it.rally.rallyemotion.jsapi;

import com.google.common.base.Strings;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * A base service for the JsApi that does common work for most services.
 * 
 * <dl>
 * <dt>_mediators</dt>
 * <dd>JsApiMediator instances that will be sent updates when this service changes.</dd>
 * <dt>sendUpdate</dt>
 * <dd>Method to send an update on this service. 
 *     It will send the state update if the service is active, otherwise it won't.</dd>
 * </dl>
 */
public abstract class JsApiService {
    protected boolean _active = false;
    /**
     * A copy-on-write set lets sendUpdate iterate while another mediator activates the service,
     * and it keeps a mediator that activates twice only once.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
    
    
    /**
     * Get the service name or descriptor that the JS API will use to differentiate each
     * service.  Must be defined on each implementor.
     * @return The service name/descriptor the JS API will use.
     */
    public abstract String getName();

    /**
     * Get the initialization json for this service.
     * @return The init json for this service. 
     */
    protected abstract JSONObject getInitJson();
    
    /**
     * Called when the service is activated the first time.
     * By default, this will simply return the initialization JSON.
     * A good place to register any signal listeners that touch on the
     * non-visual logics of this service. 
     * @return The json for this service, or null if there is nothing to send at activation.
     */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /**
     * Activates the service and returns the JSON required to initialize this service.
     * It adds the given mediator to the collection.
     * 
     * This service is only activated once.
     * @param mediator  The mediator that we will use.
     * @return The initialization JSON for this service.
     */
    public JSONObject activate(JsApiMediator mediator) {
        JSONObject ret;
        // Added before the active check, so every mediator that activates the service receives
        // later updates, not just the first one.
        _mediators.add(mediator);
        // Only the first activation by any mediator runs onActivate, so listeners are registered
        // once. Later mediators get getInitJson directly.
        if (!_active) {
            _active = true;
            ret = onActivate();
        } else {
            ret = getInitJson();
        }
        return ret;
    }
    
    /**
     * Process an action from the front-end.
     * 
     * The {@link JsApiService#add(JsApiAction)} and {@link JsApiService#call(JsApiAction)} methods 
     * should be overridden to add or make calls on the Java side.
     * Subclasses should _not_ override this method.
     * @param action  The action to process.
     */
    public void processAction(JsApiAction action) {
        // action.action must not be null. "add" and "call" are matched case-sensitively.
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }
    
    /**
     * Override this method and add listeners and anything else that should be light only 
     * when the service's user interface is used.
     * @param action  The action to process for addition.
     */
    protected void add(JsApiAction action) {
        
    }
    
    /**
     * Override and make direct calls on the Java API.
     * @param action  The action with the call.
     */
    protected void call(JsApiAction action) {
        
    }
    
    /**
     * Sends an update of our state in JSON.
     * This will have the service name as the update path.
     * @param state  The state JSON data.
     */
    protected void sendUpdate(JSONObject state) {
        sendUpdate(state, null);
    }
    
    /**
     * Sends an update of our state in JSON with a given path suffix.
     * Prepends the service name
     * This will have the service name as the update path.
     * @param state  The state JSON data.
     * @param suffix  The path suffix.
     */
    protected void sendUpdate(JSONObject state, String suffix) {
        // Updates produced before activation are dropped, not queued.
        if (_active) {
            String path = getName();
            // A null or empty suffix gives the bare name, e.g. "libraryService". Suffix "folioMap"
            // gives "libraryService.folioMap".
            if (!Strings.isNullOrEmpty(suffix)) {
                path  = path + "." + suffix;
            }
            for (JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(state, path);
            }
        }
    }
}
