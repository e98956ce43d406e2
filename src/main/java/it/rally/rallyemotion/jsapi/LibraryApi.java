/*
 * Exposes the library's folio collection to the JavaScript side as the "libraryService" service.
 * On first activation it creates the add and remove handlers, subscribes them to the
 * LibraryModel's folio map, and attaches per-folio signals to each folio already present.
 * getInitJson sends the whole map as a folioMap array. Later additions and removals go out as
 * folioMap updates: added folios as JSON under "add", removed folios as ids under "remove".
 * Per-folio changes are routed to a folioMap['id'] path.
 */
package it.rally.rallyemotion.jsapi;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Library service to manage a library collection of Folios 
 * on the library screen.
 *
 */
@Singleton
public class LibraryApi extends FolioApiService {
    private LibraryModel _libraryModel = null;
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    
    @Inject 
    LibraryApi(LibraryModel libraryModel) {
        super();
        _libraryModel = libraryModel;
    }
    
    /**
     * Get the service name or descriptor that the JS API will use to differentiate each
     * service.  Must be defined on each implementor.
     * @return The service name/descriptor the JS API will use.
     */
    @Override
    public String getName() {
        return "libraryService";
    }
    
    @Override
    public JSONObject onActivate() {
        // init has to come first because the handler fields stay null until it assigns them.
        // Subscribing before it would register null handlers.
        init();
        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        // If the model has no folio map, nothing is subscribed and the init JSON carries an empty
        // folioMap array.
        if (folios != null) {
            folios.getAddSignal().add(_folioAddedHandler);
            folios.getRemoveSignal().add(_folioRemovedHandler);
            for (Folio folio : folios.values()) {
                addFolioSignals(folio);
            }
        }
        return super.onActivate();
    }
    
    @Override
    protected JSONObject getInitJson() {
        JSONObject state = null;
        try {
            state = new JSONObject();
            state.put("path", getName());
            JSONObject upd = new JSONObject();
            JSONArray array = new JSONArray();
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            Map<String, Folio> libraryFolios = folios != null ? folios.clone() : null;
            // A null map leaves the array empty instead of failing, so "folioMap" is always
            // present in the update.
            if (libraryFolios != null) {
                for (Folio folio : libraryFolios.values()) {
                    array.put(getFolioJson(folio));
                }
            }
            upd.put("folioMap", array);
            state.put("update", upd);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // Returning null on a JSON error makes JsApiMediator.initializeServices leave this
            // service out of the "_initialize" batch.
            state = null;
        }
        return state;
    }
    
    @Override 
    protected void init() {
        super.init();
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> obj) {
                onFolioAdded(obj);
            }
        };
        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> obj) {
                onFolioRemoved(obj);
            }
        };
    }
    
    @Override
    protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();
        update.put("update", folioUpdate);
        // sendUpdate prepends the service name. For a folio with id "abc", the path becomes
        // libraryService.folioMap['abc'].
        sendUpdate(update, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject update) throws JSONException {
        sendUpdate(update, "folioMap");
    }
    
    private void onFolioAdded(List<Folio> addedFolios) {
        try {
            JSONObject update = new JSONObject();
            JSONArray folioList = new JSONArray();
            for(Folio folio : addedFolios) {
                // Per-folio signals are attached before the folio is serialized, so later changes
                // to that folio are forwarded too.
                addFolioSignals(folio);
                folioList.put(getFolioJson(folio));
            }
            update.put("add", folioList);
            // Every folio in the dispatch goes out in one {"add":[...]} update at
            // libraryService.folioMap. An empty list still sends an empty array.
            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> removedFolios) {
        try {
            JSONObject update = new JSONObject();
            JSONArray folioList = new JSONArray();
            for(Folio removedFolio : removedFolios) {
                // Signals are detached so a removed folio stops producing updates. The front end
                // needs only its id to drop the entry.
                removeFolioSignals(removedFolio);
                folioList.put(removedFolio.getId());
            }
            update.put("remove", folioList);
            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
