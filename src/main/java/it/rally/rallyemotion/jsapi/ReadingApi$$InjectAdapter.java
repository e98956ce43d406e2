/*
 * Lets Dagger construct ReadingApi and inject its fields. attach resolves the FolioViewModel
 * binding for the constructor argument and the FolioApiService members binding for inherited
 * fields. get creates the instance with that view model, then injectMembers hands field injection
 * to the superclass binding.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * Annotation glue
 *
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, 
        MembersInjector<ReadingApi> {
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter() {
        // Passing true makes this a singleton binding, matching ReadingApi's @Singleton
        // annotation.
        super("it.rally.rallyemotion.jsapi.ReadingApi", "members/it.rally.rallyemotion.jsapi.ReadingApi", true, 
                ReadingApi.class);
    }

    @Override 
    public void attach(Linker linker) {
        folioViewModel = (Binding<FolioViewModel>) linker.requestBinding(
                "it.rally.rallyemotion.folioview.model.FolioViewModel", ReadingApi.class);
        supertype = (Binding<FolioApiService>) linker.requestBinding(
                "members/it.rally.rallyemotion.jsapi.FolioApiService", ReadingApi.class, 
                false, true);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The view model is required to construct the object. The supertype binding only fills
        // fields once the object exists.
        getBindings.add(folioViewModel);
        injectMembersBindings.add(supertype);
    }

    @Override 
    public ReadingApi get() {
        // The constructor receives the resolved FolioViewModel, and the superclass fields are
        // injected before the instance is returned.
        ReadingApi result = new ReadingApi(folioViewModel.get());
        injectMembers(result);
        return result;
    }

    @Override 
    public void injectMembers(ReadingApi object) {
        supertype.injectMembers(object);
    }
}
