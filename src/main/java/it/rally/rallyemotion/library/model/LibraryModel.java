/*
 * Loads every stored folio into an id-keyed signaling map once, at construction. It also turns
 * sign-in changes from the authentication provider into a changed signal that names isSignedIn.
 * The sign-in state itself is read live from the provider each time and is not cached here.
 */
package it.rally.rallyemotion.library.model;

import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.PropertyChange;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.collection.SignalingHashMap;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios of the library, by folio id, and the sign-in state.
 */
@Singleton
public class LibraryModel {
    private final AuthenticationProvider _authenticationProvider;
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal = new Signal<List<PropertyChange<LibraryModel>>>();

    @Inject
    public LibraryModel(AuthenticationProvider authenticationProvider) {
        _authenticationProvider = authenticationProvider;
        try {
            // Folios are keyed by their own id, so LibraryViewModel and others look them up by
            // that id.
            for (Folio folio : Folio.getDao().queryForAll()) {
                _folios.put(folio.getId(), folio);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.LIBRARY, e);
        }
        _authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean isAuthenticated) {
                // The new value is dropped; listeners learn only that isSignedIn changed and call
                // isSignedIn to read it.
                _changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>(LibraryModel.this, "isSignedIn")));
            }
        });
    }

    public SignalingHashMap<String, Folio> getFolios() {
        // Returns the map itself, not a copy, and LibraryViewModel listens to its add and remove
        // signals.
        return _folios;
    }

    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }
}
