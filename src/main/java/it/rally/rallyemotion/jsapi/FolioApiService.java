/*
 * Serves as the base for bridge services that push folio changes to the page. A subclass calls
 * init to build the single change handler, then uses addFolioSignals and removeFolioSignals to
 * attach it to or detach it from a folio's changed signal. Each change dispatched by a folio
 * becomes a JSON snapshot of the folio's id, title and preview image URL, which is handed to the
 * subclass's sendFolioUpdate.
 */
package it.rally.rallyemotion.jsapi;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.PropertyChange;
import it.rally.rallyemotion.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that follows the changes of folios and sends each changed folio to the page.
 */
public abstract class FolioApiService extends JsApiService {
    /**
     * Stays null until init runs, so init must be called before any folio signals are added or
     * removed.
     */
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                // Reads the source of the first change only; Folio's setters each dispatch a
                // one-element list, so this is the folio that changed.
                final Folio folio = changes.get(0).getSource();
                try {
                    // The whole snapshot is re-sent, not just the property that changed, and JSON
                    // errors are logged rather than thrown to the dispatcher.
                    sendFolioUpdate(getFolioJson(folio), folio);
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        // A null folio is skipped, so callers can pass a folio that may not be set yet.
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        // A null folio yields null rather than an empty object.
        if (folio == null) {
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("previewImageURL", folio.getPreviewImageUrl());
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException;
}
