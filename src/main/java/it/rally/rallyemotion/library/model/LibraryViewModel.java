/*
 * Keeps a snapshot of the library's folios sorted by title. It rebuilds the snapshot whenever the
 * folio map reports an addition or a removal, then fires a changed signal that carries no payload.
 */
package it.rally.rallyemotion.library.model;

import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.Signal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's folios as the library screen shows them: ordered by title.
 */
@Singleton
public class LibraryViewModel {
    private final LibraryModel _libraryModel;
    private final Signal<Void> _changedSignal = new Signal<Void>();
    /**
     * Declared volatile so a list built on one thread is seen by readers on another; each rebuild
     * swaps in a new list instead of editing the old one.
     */
    private volatile List<Folio> _displayableFolios;

    private final Signal.Handler<List<Folio>> _folioMapChangedHandler = new Signal.Handler<List<Folio>>() {
        @Override
        public void onDispatch(List<Folio> folios) {
            updateDisplayableFolios();
        }
    };

    @Inject
    public LibraryViewModel(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
        // Computed before subscribing, so a first snapshot exists even if no change ever arrives.
        _displayableFolios = computeDisplayableFolios();
        _libraryModel.getFolios().getAddSignal().add(_folioMapChangedHandler);
        _libraryModel.getFolios().getRemoveSignal().add(_folioMapChangedHandler);
    }

    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    public Signal<Void> getChangedSignal() {
        return _changedSignal;
    }

    public void updateDisplayableFolios() {
        // Public, so callers can force a rebuild and re-sort outside the map's add and remove
        // signals.
        _displayableFolios = computeDisplayableFolios();
        _changedSignal.dispatch(null);
    }

    private List<Folio> computeDisplayableFolios() {
        // Sorts a copy of the cloned map's values, so the returned list does not follow later map
        // changes.
        final List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().clone().values());
        Collections.sort(folios, new Comparator<Folio>() {
            @Override
            public int compare(Folio first, Folio second) {
                // String.valueOf turns a null title into the text null, so titles B, null and A
                // sort as A, B, null, because capital letters order before lowercase.
                return String.valueOf(first.getTitle()).compareTo(String.valueOf(second.getTitle()));
            }
        });
        return folios;
    }
}
