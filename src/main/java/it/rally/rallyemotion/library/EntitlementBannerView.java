/*
 * A web view that injects its dependencies, enables JavaScript, exposes a LibraryApiMediator to
 * the page as nativeBridge and then loads the banner URL.
 */
package it.rally.rallyemotion.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.jsapi.LibraryApiMediator;
import it.rally.rallyemotion.utils.AssetUtils;

import javax.inject.Inject;

/**
 * The banner page above the covers, talking to the library's services through the bridge.
 */
public class EntitlementBannerView extends WebView {
    @Inject AssetUtils _assetUtils;

    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        // JavaScript is enabled before the bridge is added and the page is loaded, so the page's
        // scripts can reach nativeBridge once they run.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new LibraryApiMediator(this), "nativeBridge");
        // Injection comes first because _assetUtils stays null until the graph fills it in.
        loadUrl(_assetUtils.getEntitlementBannerUrl());
    }
}
