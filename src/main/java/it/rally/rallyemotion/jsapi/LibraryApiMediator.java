package it.rally.rallyemotion.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediates calls from the library's JavaScript API. 
 * 
 * Populates the collection with the services used by the library screen. 
 *
 */
public class LibraryApiMediator extends JsApiMediator {
    @Inject LibraryApi _libraryApi;
    @Inject AuthenticationApi _authenticationApi;
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject SettingsApi _settingsApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;

    /**
     * Mediates for the given web view
     * @param webView  The web view.
     */
    public LibraryApiMediator(WebView webView) {
        // The super constructor performs injection, so the fields below are already set when they
        // are registered.
        super(webView);
        
        // Put order fixes activation order and the order in _initialize; settings go last. Names
        // must be unique, or a later service replaces an earlier one.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }
    
    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }

}
