/*
 * Exercises the native side of the page bridge for two hosts: the library banner WebView and a
 * reading WebView made by ContentFactory. It checks which services each host initializes and what
 * each service sends back. A test connects by taking the host's nativeBridge mediator, announcing
 * the bridge location and then the API-ready event; call() then posts APIActions to a named
 * service. input(), update() and init() parse the last loaded javascript: URL into a method name
 * and a JSON array of messages. The fields activity, web, bridge, location and api describe the
 * current host and are overwritten when a test switches from banner to reading. Analytics tests
 * also start a local server and read the hits it recorded.
 */
package it.rally.rallyemotion.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import dagger.ObjectGraph;

import it.rally.rallyemotion.Await;
import it.rally.rallyemotion.LibraryActivity;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.R;
import it.rally.rallyemotion.content.ContentFactory;
import it.rally.rallyemotion.foliomodel.HtmlAsset;
import it.rally.rallyemotion.foliomodel.Tile;
import it.rally.rallyemotion.folioview.model.FolioViewModel;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.library.settings.SettingsActivity;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.utils.DeviceUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StandInServer;

/**
 * The page side of the bridge, played through the mediators of the banner and of trusted reading
 * content: out() gets what the page sends, the WebView's last loaded URL is what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Group 1 is the bridge location object, group 2 the JSON array of messages, group 3 the input
     * method; for javascript:bannerBridge.input([...],'_update') they are bannerBridge, [...] and
     * _update. DOTALL lets the array span lines.
     */
    private static final Pattern INPUT = Pattern.compile("javascript:(\\w+)\\.input\\((.*),'(\\w+)'\\)", Pattern.DOTALL);

    private final Context app = MainApplication.getAppContext();
    private LibraryActivity activity;
    private WebView web;
    private JsApiMediator bridge;
    private String location;
    private String api;
    /**
     * Only analytics tests create it through startServer, hence the null check in stopServer.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void readyEventInitializesEveryServiceOfTheMediator() throws Exception {
        // The banner page loads from the app's assets before any bridge event is sent.
        openBanner();
        assertEquals("file:///android_asset/EntitlementBanner/index.html", loaded());
        // The ready event makes the mediator send one _initialize message per service. The banner
        // gets eight paths; the reading host swaps authentication, library and settings for
        // readingService and folioDataService.
        ready();
        assertEquals(set("authenticationService", "libraryService", "transactionService", "dialogService", "deviceService",
                "configurationService", "analyticsService", "settingsService"), paths(input("_initialize")));

        openReading();
        assertEquals(set("readingService", "transactionService", "dialogService", "deviceService", "configurationService",
                "analyticsService", "folioDataService"), paths(input("_initialize")));
    }

    @Test
    public void actionsReachTheNamedServiceOnly() throws Exception {
        openBanner();
        ready();
        String initialized = loaded();
        // A cut-off event must be dropped without breaking the bridge, since the calls after it
        // still get answers.
        bridge.out("{\"event\":{\"type\":");
        // An action for a destination the mediator does not have sends nothing, so the last URL
        // stays the same.
        call("noSuchService", canOpen("geo:1,2", "skipped"));
        assertEquals(initialized, loaded());
        // Each reply echoes its callbackId, which shows the configuration service answers on the
        // banner host and again on the reading host.
        call("configurationService", canOpen("geo:1,2", "library"));
        assertEquals("library", update("configurationService").getJSONObject("update").getString("callbackId"));

        openReading();
        call("configurationService", canOpen("geo:1,2", "reading"));
        assertEquals("reading", update("configurationService").getJSONObject("update").getString("callbackId"));
    }

    @Test
    public void libraryServiceSendsTheFolioMapAndItsChanges() throws Exception {
        // Created through the DAO before the screen opens, so the initial folio map holds just
        // this folio.
        Folio.getDao().create(folio("f1", "Autumn"));
        openBanner();
        ready();
        JSONArray folioMap = init("libraryService").getJSONArray("folioMap");
        assertEquals(1, folioMap.length());
        LibraryModel model = graph().get(LibraryModel.class);
        Folio stored = model.getFolios().get("f1");
        assertFolio(stored, folioMap.getJSONObject(0));

        // Changing a folio in the map sends an _update at that folio's own path,
        // libraryService.folioMap['f1'], with its fields.
        stored.setTitle("Winter");
        assertFolio(stored, update("libraryService.folioMap['f1']").getJSONObject("update"));
        Folio added = folio("f2", "Spring");
        // A new key is sent as an add list on the map path, and its later changes at its own path.
        model.getFolios().put("f2", added);
        assertFolio(added, update("libraryService.folioMap").getJSONArray("add").getJSONObject(0));
        added.setTitle("Summer");
        assertFolio(added, update("libraryService.folioMap['f2']").getJSONObject("update"));
        // Putting under an existing key is also sent as an add; the replaced object is no longer
        // followed, so changing it leaves the last URL unchanged.
        Folio replacement = folio("f2", "Autumn");
        model.getFolios().put("f2", replacement);
        assertFolio(replacement, update("libraryService.folioMap").getJSONArray("add").getJSONObject(0));
        String replaced = loaded();
        added.setTitle("Replaced");
        assertEquals(replaced, loaded());
        // Removing sends the removed ids as a remove list, and the removed folio is no longer
        // followed either.
        model.getFolios().remove("f1");
        assertEquals("[\"f1\"]", update("libraryService.folioMap").getJSONArray("remove").toString());
        String removed = loaded();
        stored.setTitle("Gone");
        assertEquals(removed, loaded());
    }

    @Test
    public void readingServiceFollowsTheCurrentFolio() throws Exception {
        // The current folio is set before the reading host opens, so it is part of
        // readingService's initialization.
        FolioViewModel model = graph().get(FolioViewModel.class);
        Folio first = folio("f1", "One");
        Folio second = folio("f2", "Two");
        model.setCurrentFolio(first);
        openReading();
        assertFolio(first, init("readingService").getJSONObject("currentFolio"));

        // Switching folios sends the new one under readingService; the old one is no longer
        // followed, while the new one's changes go to readingService.currentFolio.
        model.setCurrentFolio(second);
        assertFolio(second, update("readingService").getJSONObject("update").getJSONObject("currentFolio"));
        String sent = loaded();
        first.setTitle("Old");
        assertEquals(sent, loaded());
        second.setTitle("New");
        assertFolio(second, update("readingService.currentFolio").getJSONObject("update"));
    }

    @Test
    public void deviceServiceReportsTheDeviceAndNetworkChanges() throws Exception {
        // Sets a connected Wi-Fi network before the banner opens so the initial device state
        // reports online and WIFI.
        network(ConnectivityManager.TYPE_WIFI, true);
        openBanner();
        ready();
        JSONObject device = init("deviceService");
        assertEquals(graph().get(DeviceUtils.class).getDeviceId(), device.getString("deviceId"));
        assertEquals("Android " + Build.VERSION.RELEASE, device.getString("os"));
        assertEquals(Build.MODEL, device.getString("deviceName"));
        // No service resolves for the billing bind action yet, so purchasing is reported as
        // disabled.
        assertFalse(device.getBoolean("isPurchasingEnabled"));
        assertTrue(device.getBoolean("isOnline"));
        assertEquals("WIFI", device.getString("networkType"));

        // Registering a service that answers the billing bind action makes the reading host,
        // initialized after this, report purchasing enabled.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addServiceIfNotPresent(billing);
        packages.addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        openReading();
        assertTrue(init("deviceService").getBoolean("isPurchasingEnabled"));

        // Each connectivity broadcast sends the network state; a disconnected network is reported
        // as UNKNOWN and offline even though its type is mobile.
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals("{\"networkType\":\"UNKNOWN\",\"isOnline\":false}", update("deviceService").getString("update"));
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals("{\"networkType\":\"MOBILE\",\"isOnline\":true}", update("deviceService").getString("update"));
    }

    @Test
    public void settingsServiceOpensSettingsWhereTheAnalyticsBoxIsReported() throws Exception {
        openBanner();
        ready();
        // Analytics starts enabled; the settings message nests it under analytics.update.
        assertTrue(init("settingsService").getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));

        // displaySettingsDialog starts SettingsActivity; clicking its first list item turns
        // analytics off, and that change is sent at settingsService.analytics.
        call("settingsService", "{'method':'displaySettingsDialog'}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        assertFalse(update("settingsService.analytics").getJSONObject("update").getBoolean("isEnabled"));
    }

    @Test
    public void configurationServiceReportsTheAppAndAnswersCanOpenUrl() throws Exception {
        openBanner();
        ready();
        JSONObject configuration = init("configurationService");
        // The application id and both versions come from the app itself.
        assertEquals("it.rally.rallyemotion", configuration.getString("applicationID"));
        assertEquals("30.0.0", configuration.getString("applicationVersion"));
        assertEquals("30.0.0", configuration.getString("adobeApplicationVersion"));

        // canOpenURL answers false until an activity with a VIEW filter for the geo scheme is
        // installed, then true.
        call("configurationService", canOpen("geo:45,9", "first"));
        assertEquals("{\"callbackId\":\"first\",\"urlCanBeOpened\":false}", update("configurationService").getString("update"));
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        call("configurationService", canOpen("geo:45,9", "second"));
        assertEquals("{\"callbackId\":\"second\",\"urlCanBeOpened\":true}", update("configurationService").getString("update"));
    }

    @Test
    public void analyticsServiceSendsTheEventsWithTheirVariables() throws Exception {
        startServer();
        openBanner();
        ready();
        // The recorded hits show the app's mapping: the entitlement category becomes an upper-case
        // purchaseType, purchasePrice is dropped on start, sent as price on completion and kept as
        // is on a custom event, and customEvent10 becomes CUSTOM_EVENT10.
        track("trackPurchaseStart", "{'variables':{'entitlementCategory':'single','productId':'p1','folioManifestId':'m1',"
                + "'purchasePrice':'9','stackTitle':'Cover','customVariable10':'v10'}}");
        track("trackPurchaseComplete", "{'variables':{'entitlementCategory':'Subscription','productId':'p2','purchasePrice':'2.99'}}");
        track("trackCustomEvent", "{'analyticsEvent':'customEvent10','variables':{'screenId':'s1','purchasePrice':'1','customVariable1':'v1'}}");
        // Hits reach the server asynchronously, so all three are awaited before comparing.
        Await.until(() -> server.getAnalyticsHits().size() == 3);
        assertEquals("{customVariable10=v10, event=FOLIO_PURCHASE_START, folioManifestId=m1, productId=p1, purchaseType=SINGLE,"
                + " stackTitle=Cover}", hit("FOLIO_PURCHASE_START"));
        assertEquals("{event=FOLIO_PURCHASE_COMPLETE, price=2.99, productId=p2, purchaseType=SUBSCRIPTION}", hit("FOLIO_PURCHASE_COMPLETE"));
        assertEquals("{customVariable1=v1, event=CUSTOM_EVENT10, purchasePrice=1, screenId=s1}", hit("CUSTOM_EVENT10"));
    }

    @Test
    public void analyticsSendsNothingForOtherCustomEventsOrWhileSwitchedOff() throws Exception {
        startServer();
        openBanner();
        ready();
        // customEvent11 and everything sent while analytics_tracker is false must produce no hit;
        // waiting for CUSTOM_EVENT2 and then checking the whole list shows only it arrived.
        track("trackCustomEvent", "{'analyticsEvent':'customEvent11','variables':{}}");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("analytics_tracker", false).commit();
        track("trackCustomEvent", "{'analyticsEvent':'customEvent1','variables':{}}");
        track("trackPurchaseStart", "{'variables':{'productId':'p1'}}");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("analytics_tracker", true).commit();
        track("trackCustomEvent", "{'analyticsEvent':'customEvent2','variables':{}}");
        Await.until(() -> server.getAnalyticsHits().toString().contains("CUSTOM_EVENT2"));
        assertEquals("[{event=CUSTOM_EVENT2}]", server.getAnalyticsHits().toString());
    }

    @Test
    public void badCallsAndUpdatesBeforeActivationSendNothing() throws Exception {
        openBanner();
        String page = loaded();
        // The mediator is not active before the API-ready event, so this call leaves the page URL
        // unchanged.
        call("configurationService", canOpen("geo:1,2", "early"));
        assertEquals(page, loaded());

        ready();
        String initialized = loaded();
        // None of these incomplete or unsupported calls may send an update, start an activity or
        // show a dialog.
        call("settingsService", "{}");
        call("authenticationService", "{}");
        call("configurationService", canOpen("", "empty"));
        call("configurationService", "{'method':'openURL','url':'geo:1,2','callbackId':'unknown'}");
        call("settingsService", "{'method':'displayHelp'}");
        assertEquals(initialized, loaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void openBanner() {
        // Each call builds a fresh LibraryActivity and takes its banner WebView, replacing the
        // previous host.
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        web = (WebView) activity.findViewById(R.id.entitlement_banner);
        connect("bannerBridge", "Library");
    }

    private void openReading() {
        // An article with setTrustedContent(true) and an HTML tile; ContentFactory returns the
        // WebView for it, which has its own nativeBridge. Unlike openBanner, this also sends the
        // ready event.
        Article article = new Article();
        article.setTrustedContent(true);
        Tile tile = new Tile();
        tile.content = new HtmlAsset();
        tile.content.uri = Uri.fromFile(new File(app.getFilesDir(), "article.html"));
        web = (WebView) graph().get(ContentFactory.class).contentForTile(article, tile, app);
        connect("readingBridge", "Reading");
        ready();
    }

    /**
     * Stores the location and API name used by later events, then announces the location so
     * replies are addressed to that object.
     */
    private void connect(String bridgeLocation, String apiName) {
        bridge = (JsApiMediator) shadowOf(web).getJavascriptInterface("nativeBridge");
        location = bridgeLocation;
        api = apiName;
        event("{'type':'BridgeInitialized','bridgeLocation':'" + location + "'}");
    }

    private void ready() {
        event("{'type':'" + api + "APIReady','version':'2.0','id':'page'}");
    }

    private void event(String event) {
        // Every single quote becomes a double quote, so callers can write readable JSON but their
        // values must not contain one.
        bridge.out("{\"event\":" + event.replace('\'', '"') + "}");
    }

    private void call(String destination, String data) {
        // One call action wrapped in the current API's Actions event, such as LibraryAPIActions on
        // the banner.
        event("{'type':'" + api + "APIActions','actions':[{'destination':'" + destination + "','action':'call','data':" + data + "}]}");
    }

    private void track(String method, String event) {
        call("analyticsService", "{'method':'" + method + "','event':" + event + "}");
    }

    /**
     * The reply echoes callbackId, so tests use distinct ids to tell which call was answered.
     */
    private static String canOpen(String url, String callbackId) {
        return "{'method':'canOpenURL','url':'" + url + "','callbackId':'" + callbackId + "'}";
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Fails unless the last URL is an input call to the current bridge location with the given
     * method, then parses the message array.
     */
    private JSONArray input(String method) throws JSONException {
        Matcher matcher = INPUT.matcher(loaded());
        assertTrue(loaded(), matcher.matches());
        assertEquals(location, matcher.group(1));
        assertEquals(method, matcher.group(3));
        return new JSONArray(matcher.group(2));
    }

    /**
     * Expects exactly one message in the last _update and returns the whole message after checking
     * its path.
     */
    private JSONObject update(String path) throws JSONException {
        JSONArray messages = input("_update");
        assertEquals(1, messages.length());
        assertEquals(path, messages.getJSONObject(0).getString("path"));
        return messages.getJSONObject(0);
    }

    /**
     * Returns the update object of the message for the given path in the last _initialize, failing
     * if no message has it.
     */
    private JSONObject init(String path) throws JSONException {
        JSONArray messages = input("_initialize");
        for (int i = 0; i < messages.length(); i++) {
            if (path.equals(messages.getJSONObject(i).getString("path"))) {
                return messages.getJSONObject(i).getJSONObject("update");
            }
        }
        throw new AssertionError(path + " not in " + messages);
    }

    private static Set<String> paths(JSONArray messages) throws JSONException {
        Set<String> paths = new TreeSet<String>();
        for (int i = 0; i < messages.length(); i++) {
            paths.add(messages.getJSONObject(i).getString("path"));
        }
        // A smaller set than array means some path was initialized twice.
        assertEquals(messages.length(), paths.size());
        return paths;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<String>(java.util.Arrays.asList(names));
    }

    private void network(int type, boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // DetailedState has constants with the same names as State, so CONNECTED and DISCONNECTED
        // map across directly.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast plus idle lets receivers run and load their update before the caller reads
        // the last URL.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    private String hit(String event) {
        for (Map<String, String> hit : server.getAnalyticsHits()) {
            if (event.equals(hit.get("event"))) {
                // Copied into a TreeMap so the string form lists keys in sorted order and can be
                // compared as text.
                return new TreeMap<String, String>(hit).toString();
            }
        }
        throw new AssertionError(event + " not in " + server.getAnalyticsHits());
    }

    private static Folio folio(String id, String title) {
        Folio folio = new Folio();
        folio.setId(id);
        folio.setTitle(title);
        // Built from the id, so each folio gets a distinct previewImageURL.
        folio.setPreviewImageUrl("http://localhost/" + id + ".png");
        return folio;
    }

    private static void assertFolio(Folio folio, JSONObject json) throws JSONException {
        assertEquals(folio.getId(), json.getString("id"));
        assertEquals(folio.getTitle(), json.getString("title"));
        // The bridge spells the key previewImageURL, with URL in capitals.
        assertEquals(folio.getPreviewImageUrl(), json.getString("previewImageURL"));
    }

    private static ObjectGraph graph() {
        // The application's Dagger graph; tests change models fetched here and expect the screens
        // and mediators to react.
        return MainApplication.getApplication().getApplicationGraph();
    }
}
