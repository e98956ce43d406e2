/*
 * Drives sign-in through the library screen's entitlement banner under Robolectric by playing the
 * banner page's side of the JavaScript bridge. Setup starts a local server, records every value of
 * the authentication-changed signal, opens LibraryActivity and sends the bridge-initialized and
 * API-ready events the banner expects. Each test then acts through the bridge, the sign-in dialog
 * or EntitlementService itself. It waits with Await.until on the recorded signals, the banner's
 * visibility and the last URL loaded into the banner WebView, which carries what the native side
 * sends to the page. The EntitlementPrefs and UpgradePrefs files are read and edited directly to
 * check or change stored state.
 */
package it.rally.rallyemotion.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dagger.ObjectGraph;

import it.rally.rallyemotion.Await;
import it.rally.rallyemotion.LibraryActivity;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.R;
import it.rally.rallyemotion.jsapi.JsApiMediator;
import it.rally.rallyemotion.library.EntitlementBannerView;
import it.rally.rallyemotion.persistence.UpgradeHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in
     * startLibrary and stopped in stopServer.
     */
    private final StandInServer _server = new StandInServer();
    /**
     * Values arrive in emission order; copy-on-write so Await.until can read the list while the
     * signal handler appends to it from whichever thread fires it.
     */
    private final List<Boolean> _signals = new CopyOnWriteArrayList<Boolean>();
    private ObjectGraph _graph;
    private EntitlementService _entitlement;
    private LibraryActivity _activity;
    private EntitlementBannerView _banner;
    private JsApiMediator _bridge;

    @Before
    public void startLibrary() throws Exception {
        _server.start();
        _graph = MainApplication.getApplication().getApplicationGraph();
        _entitlement = _graph.get(EntitlementService.class);
        // Registered before the activity is built so no change is missed; a test expecting
        // List.of(true) fails if the signal fires twice.
        _entitlement.getAuthenticationChangedSignal().add(_signals::add);
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _banner = (EntitlementBannerView) _activity.findViewById(R.id.entitlement_banner);
        // Nobody is signed in yet, so the banner starts visible; tests later expect GONE after
        // sign-in and VISIBLE again after sign-out.
        assertEquals(View.VISIBLE, _banner.getVisibility());
        // The mediator the banner registered as nativeBridge; out() below feeds it events as if
        // the banner page had sent them.
        _bridge = (JsApiMediator) shadowOf(_banner).getJavascriptInterface("nativeBridge");
        // BridgeInitialized names the JavaScript object replies go to, which is why later updates
        // start with javascript:bannerBridge.input(, and LibraryAPIReady then makes the mediator
        // start sending.
        out("{type:'BridgeInitialized',bridgeLocation:'bannerBridge'}");
        out("{type:'LibraryAPIReady',version:'2.0',id:'banner'}");
        // Runs the main-looper work these events queued so the initial state has reached the
        // banner before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    @Test
    public void signInFromBannerStoresTicketAndHidesBanner() {
        // Before sign-in the last banner update reports the user as not authenticated and carries
        // no token.
        assertTrue(update().contains("\"isUserAuthenticated\":false") && !update().contains("\"token\""));
        displaySignIn();
        submitSignIn("ann", "secret");
        // Sign-in finishes asynchronously, so this waits for exactly one true on the signal, the
        // banner hidden and an update reporting the user authenticated.
        Await.until(() -> _signals.equals(List.of(true)) && _banner.getVisibility() == View.GONE
                && update().contains("\"isUserAuthenticated\":true"));

        // The ticket read back from EntitlementPrefs must be the same value the update below sends
        // to the page as its token.
        String ticket = prefs("EntitlementPrefs").getString("entitlementTicket", null);
        assertEquals(36, ticket.length());
        assertEquals("ann", prefs("EntitlementPrefs").getString("userName", null));
        String update = update();
        assertTrue(update, update.startsWith("javascript:bannerBridge.input(")
                && update.contains("\"path\":\"authenticationService\"")
                && update.contains("\"isUserAuthenticated\":true")
                && update.contains("\"token\":\"" + ticket + "\"")
                && update.contains("\"userName\":\"ann\""));

        // ignored while signed in
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is still the finished sign-in dialog; getting the same instance back,
        // closed, shows a second displaySignIn opened nothing new.
        displaySignIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dialog.isShowing());
    }

    /**
     * Asks authenticationService, through a LibraryAPIActions event, to call displaySignIn, the
     * page's way of requesting the sign-in dialog.
     */
    private void displaySignIn() {
        out("{type:'LibraryAPIActions',actions:[{destination:'authenticationService',action:'call',"
                + "data:{method:'displaySignIn'}}]}");
    }

    @Test
    public void emptyPasswordIsRefused() {
        // Opens the sign-in dialog on the activity directly rather than through the bridge.
        _activity.showAuthentication();
        submitSignIn("ann", "");
        // A blank password ends in this toast with nothing stored, no signal fired and the banner
        // still visible.
        Await.until(() -> "Sign in failed".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(prefs("EntitlementPrefs").getAll().isEmpty());
        assertTrue(_signals.isEmpty());
        assertEquals(View.VISIBLE, _banner.getVisibility());
    }

    @Test
    public void upgradeRenewsTicketAndRefusedTicketSignsOut() {
        // Signs in through the service directly and waits for the banner to hide before taking the
        // first ticket.
        assertTrue(_entitlement.signIn("ann", "secret"));
        Await.until(() -> _banner.getVisibility() == View.GONE);
        String ticket = _entitlement.getToken();

        // An older stored version makes upgradeViewer renew the ticket, so the token changes while
        // the same user stays signed in, and the stored version ends as 30.0.0.
        upgradeFrom29();
        Await.until(() -> !ticket.equals(_entitlement.getToken()));
        assertTrue(_entitlement.isAuthenticated());
        assertEquals("ann", _entitlement.getUserName());
        assertEquals("30.0.0", prefs("UpgradePrefs").getString("oldViewerVersion", null));

        // With the stored ticket replaced, renewal on the next upgrade is refused: the signal goes
        // true then false, the banner shows again, and token and user name are cleared.
        prefs("EntitlementPrefs").edit().putString("entitlementTicket", "unknown").commit();
        upgradeFrom29();
        Await.until(() -> _signals.equals(List.of(true, false)) && _banner.getVisibility() == View.VISIBLE
                && update().contains("\"isUserAuthenticated\":false"));
        assertNull(_entitlement.getToken());
        assertNull(_entitlement.getUserName());
    }

    /**
     * Rewinds the stored viewer version to 29.0.0 before each run so upgradeViewer takes the
     * upgrade path again every time.
     */
    private void upgradeFrom29() {
        prefs("UpgradePrefs").edit().putString("oldViewerVersion", "29.0.0").commit();
        _graph.get(UpgradeHelper.class).upgradeViewer();
    }

    /**
     * Idles first so the dialog opened by the previous call exists, then fills child 0 as user
     * name and child 1 as password and presses the positive button.
     */
    private void submitSignIn(String userName, String password) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(userName);
        ((EditText) fields.getChildAt(1)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The last URL the banner WebView loaded, which is how the native side delivers updates to the
     * page.
     */
    private String update() {
        return shadowOf(_banner).getLastLoadedUrl();
    }

    /**
     * Wraps an event in the {event:...} envelope; the JSON keeps unquoted keys and single quotes
     * and is passed to the mediator as is.
     */
    private void out(String event) {
        _bridge.out("{event:" + event + "}");
    }

    /**
     * Opens a private SharedPreferences file of the application context by name.
     */
    private static android.content.SharedPreferences prefs(String name) {
        return MainApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
