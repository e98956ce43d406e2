/*
 * Lets Dagger both construct LibraryApi and inject its fields. attach resolves two bindings:
 * LibraryModel for the constructor argument, and the FolioApiService members binding for inherited
 * fields. get builds the instance with the model and then runs injectMembers, which hands all
 * field injection to the superclass binding.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * Annotation glue
 *
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, 
        MembersInjector<LibraryApi> {
    private Binding<LibraryModel> libraryModel;
    private Binding<FolioApiService> supertype;

    public LibraryApi$$InjectAdapter() {
        // Passing true makes this a singleton binding, matching the class's @Singleton annotation.
        // The non-null provide key lets the graph create instances as well as inject them.
        super("it.rally.rallyemotion.jsapi.LibraryApi", "members/it.rally.rallyemotion.jsapi.LibraryApi", true, 
                LibraryApi.class);
    }

    @Override 
    public void attach(Linker linker) {
        libraryModel = (Binding<LibraryModel>) linker.requestBinding(
                "it.rally.rallyemotion.library.model.LibraryModel", LibraryApi.class);
        supertype = (Binding<FolioApiService>) linker.requestBinding(
                "members/it.rally.rallyemotion.jsapi.FolioApiService", LibraryApi.class, 
                false, true);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The model is needed to construct the object, so it is a get dependency. The supertype
        // binding is needed only to fill fields, so it goes in the members set.
        getBindings.add(libraryModel);
        injectMembersBindings.add(supertype);
    }

    @Override 
    public LibraryApi get() {
        LibraryApi result = new LibraryApi(libraryModel.get());
        injectMembers(result);
        return result;
    }

    @Override 
    public void injectMembers(LibraryApi object) {
        supertype.injectMembers(object);
    }

}
