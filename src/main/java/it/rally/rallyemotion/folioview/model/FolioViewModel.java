/*
 * Keeps the folio currently being read and announces each replacement through a signal whose
 * message carries both the old and the new folio.
 */
package it.rally.rallyemotion.folioview.model;

import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.ChangeSignalMessage;
import it.rally.rallyemotion.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read.
 */
@Singleton
public class FolioViewModel {
    private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal = new Signal<ChangeSignalMessage<Folio>>();
    private Folio _currentFolio;

    @Inject
    public FolioViewModel() {
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        final Folio oldFolio = _currentFolio;
        // Compares by identity, so setting the same instance again, or null while already null,
        // sends no message.
        if (oldFolio != folio) {
            _currentFolio = folio;
            // The field is assigned before the dispatch, so handlers that call getCurrentFolio
            // already see the new folio.
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }
}
