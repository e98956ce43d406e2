/*
 * Exposes seven native API services to the JavaScript of the reading page. Each service goes into
 * the inherited _services map under the name it reports, so two services reporting the same name
 * would leave only the later one. The two overrides supply the event type names for this page's
 * API-ready and actions events.
 */
package it.rally.rallyemotion.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * {@link ReadingApiMediator} is responsible to enable APIs on the reading page.
 */
public class ReadingApiMediator extends JsApiMediator
{
    @Inject TransactionApi   _transactionApi;
    @Inject DialogApi        _dialogApi;
    @Inject DeviceApi        _deviceApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi     _analyticsApi;
    @Inject ReadingApi       _readingApi;
    @Inject FolioDataApi     _folioDataApi;

    public ReadingApiMediator(final WebView webView)
    {
        super(webView);
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }

    @Override
    protected String getJsApiReadyEventType()
    {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }
}
