package it.rally.rallyemotion.jsapi;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.folioview.model.FolioViewModel;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.ChangeSignalMessage;
import it.rally.rallyemotion.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading JavaScript API. 
 * Handles the back and forth with the front-end JS.
 * 
 */
@Singleton
public class ReadingApi extends FolioApiService {
    
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
    private FolioViewModel _folioViewModel;

    /**
     * Creates the Reading API for the given folio view model.
     * @param folioViewModel  The reading model for the folio view.
     */
    @Inject public ReadingApi(FolioViewModel folioViewModel) {
        super();
        _folioViewModel = folioViewModel;
    }
    
    /**
     * Get the service name or descriptor that the JS API will use to differentiate each
     * service.  Must be defined on each implementor.
     * @return The service name/descriptor the JS API will use.
     */
    @Override
    public String getName() {
        return "readingService";
    }
    
    @Override
    protected JSONObject getInitJson() {
        JSONObject state = null;
        try {
            // On a JSON error state stays null, so the service contributes nothing to _initialize.
            state = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        return state;
    }
    
    @Override
    public JSONObject onActivate() {
        // The handler must exist before the signal registrations below.
        init();
        // Only the current folio is observed. onCurrentFolioChanged moves these listeners when the
        // current folio changes.
        addFolioSignals(getCurrentFolio());

        // set up to observe changes to the current folio
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();
        update.put("update", folioUpdate);
        // Every folio update targets currentFolio, whichever folio is passed, because only the
        // current folio carries listeners.
        sendUpdate(update, "currentFolio");
    }
    
    @Override 
    protected void init() {
        super.init();
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> obj) {
                onCurrentFolioChanged(obj.getOldValue(), obj.getNewValue());
            }
        };
    }
    
    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    /**
     * When the current folio changes, move the listeners and send the update.
     * @param oldFolio  The previous current folio.
     * @param currentFolio  The new current folio.
     */
    private void onCurrentFolioChanged(Folio oldFolio, Folio currentFolio) {
        // move listeners from the old folio to the new one
        removeFolioSignals(oldFolio);
        // A null new folio removes the listeners but sends no update.
        if (currentFolio != null) {
            addFolioSignals(currentFolio);
            
            // send update
            try {
                JSONObject jsonUpdate = getFolioUpdateJson(currentFolio);
                // No suffix, so the path is "readingService" and the payload carries the whole
                // currentFolio.
                sendUpdate(jsonUpdate);
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    /**
     * Builds the update of the current Folio's state for the JS API.
     * @param currentFolio The folio whose details are put in the update.
     * @return The update data as a JSON object.
     * @throws JSONException If there was a problem with the JSON generation.
     */
    private JSONObject getFolioUpdateJson(Folio currentFolio) throws JSONException {
        JSONObject state = new JSONObject();
        // Same shape as the init message: {path: "readingService", update: {currentFolio: ...}}.
        state.put("path", getName());
        JSONObject upd = new JSONObject();
        upd.put("currentFolio", getFolioJson(currentFolio));
        state.put("update", upd);
        return state;
    }

    
}
