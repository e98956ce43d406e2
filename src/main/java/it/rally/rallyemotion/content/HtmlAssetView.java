/*
 * A web view that loads an HTML asset's URI, optionally followed by a named anchor, and moves its
 * lifecycle delegate to READY when a page finishes loading. JavaScript is on for all content. The
 * trustedContent flag decides only whether page scripts get the reading bridge object.
 */
package it.rally.rallyemotion.content;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Strings;

import it.rally.rallyemotion.content.LoadPriority.ContentType;
import it.rally.rallyemotion.content.delegates.ContentLifecycleDelegate;
import it.rally.rallyemotion.content.delegates.IContentLifecycle;
import it.rally.rallyemotion.foliomodel.HtmlAsset;
import it.rally.rallyemotion.jsapi.ReadingApiMediator;
import it.rally.rallyemotion.signal.SignalFactory;

/**
 * Shows an HTML asset; READY once the page has finished loading. Only trusted content gets the
 * reading bridge.
 */
public class HtmlAssetView extends WebView implements IContent {
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public HtmlAssetView(Context context, HtmlAsset asset, ContentType contentType, String namedAnchor,
            boolean trustedContent, SignalFactory signalFactory) {
        super(context);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        getSettings().setJavaScriptEnabled(true);
        if (trustedContent) {
            // addJavascriptInterface exposes the mediator to page scripts as window.nativeBridge,
            // but only for content flagged as trusted.
            addJavascriptInterface(new ReadingApiMediator(this), "nativeBridge");
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A later page load that finishes again dispatches nothing, because the state is
                // already READY.
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        final String url = asset.uri.toString();
        // With anchor "intro", a URI ending in "page.html" loads "page.html#intro". A null or
        // empty anchor loads the URI as it is.
        loadUrl(Strings.isNullOrEmpty(namedAnchor) ? url : url + "#" + namedAnchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
