/*
 * Injects LibraryApiMediator's fields through Dagger. attach looks up the eight service bindings
 * by class-name key, plus the JsApiMediator members binding. getDependencies lists all nine as
 * members-injection dependencies. injectMembers fills the eight service fields and then lets the
 * superclass binding set the inherited ThreadUtils field. LibraryApiMediator's constructor reads
 * these service fields right after super(webView), whose call to the graph's inject is where this
 * injection takes place. A service that fails to resolve here would therefore break that
 * constructor when it builds the service map.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements 
        MembersInjector<LibraryApiMediator> {
    /**
     * Each field holds a resolved binding rather than an instance. All of them stay null until
     * attach has run.
     */
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<TransactionApi> _transactionApi;
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter() {
        // A null provide key and a false singleton flag mean the graph never constructs this
        // mediator. The mediator is built with a WebView and only has its fields injected.
        super(null, "members/it.rally.rallyemotion.jsapi.LibraryApiMediator", false, 
                LibraryApiMediator.class);
    }

    @Override 
    public void attach(Linker linker) {
        _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding(
                "it.rally.rallyemotion.jsapi.AuthenticationApi", LibraryApiMediator.class);
        _libraryApi = (Binding<LibraryApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.LibraryApi",
                LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.TransactionApi", 
                LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.DialogApi",
                LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.DeviceApi",
                LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.SettingsApi",
                LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.ConfigurationApi", 
                LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.AnalyticsApi",
                LibraryApiMediator.class);
        // The "members/" key asks only for the inherited fields' injector, so no separate
        // JsApiMediator is created.
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiMediator",
                LibraryApiMediator.class, false, true);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The services are reported only as members dependencies because they are needed to fill
        // fields, not to call a constructor.
        injectMembersBindings.add(_authenticationApi);
        injectMembersBindings.add(_libraryApi);
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_settingsApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(supertype);
    }

    @Override 
    public void injectMembers(LibraryApiMediator object) {
        // Each get() returns the binding's instance. LibraryApi's binding is a singleton, so every
        // mediator receives the same LibraryApi object.
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._settingsApi = _settingsApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        // The superclass fields are injected last, after this class's eight fields have been set.
        supertype.injectMembers(object); 
    }

}
