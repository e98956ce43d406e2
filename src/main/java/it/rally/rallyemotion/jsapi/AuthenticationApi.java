/*
 * Exposes the authentication state to JavaScript as authenticationService. The initial message and
 * each later update share one shape, built by getUpdateJson. onActivate subscribes to the
 * provider's authentication-changed signal so that each change is pushed through sendUpdate. call
 * lets the page ask the library screen to show sign-in.
 */
package it.rally.rallyemotion.jsapi;

import android.app.Activity;

import it.rally.rallyemotion.LibraryActivity;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {
	private AuthenticationProvider _authenticationProvider;
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;

	@Inject
	AuthenticationApi(final AuthenticationProvider authenticationProvider) {
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public String getName() {
		return "authenticationService";
	}

	@Override
	public JSONObject onActivate() {
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(final Boolean isAuthenticated) {
				try {
					// The update is built with a null path, and org.json's put removes a key given
					// null, so these messages carry no path entry, unlike the initial one.
					sendUpdate(getUpdateJson(null, isAuthenticated));
				} catch (final JSONException ex) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
				}
			}
		};
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		try {
			initJson = getUpdateJson(this.getName(), _authenticationProvider.isAuthenticated());
		} catch (final JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
		}

		return initJson;
	}

	@Override
	protected void call(final JsApiAction action) {
		try {
			final String method = action.data.getString("method");

			// The request is ignored when the user is already authenticated, when the current
			// activity is not a LibraryActivity (null included), or for any other method name.
			if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				final Activity currentActivity = MainApplication.getCurrentActivity();
				if (currentActivity instanceof LibraryActivity) {
					// runOnUiThread makes the activity call happen on its UI thread, whatever
					// thread call runs on.
					currentActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							((LibraryActivity)currentActivity).showAuthentication();
						}
					});
				}
			}
		} catch (final JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		}
	}

	private JSONObject getUpdateJson(final String path, final boolean isAuthenticated) throws JSONException {
		final JSONObject initJson = new JSONObject();
		final JSONObject update = new JSONObject();

		String token = null;
		String userName = null;

		// token and userName come only from an EntitlementService; otherwise they stay null and,
		// since put drops null values, they are absent from update.
		if (_authenticationProvider instanceof EntitlementService) {
			final EntitlementService service = (EntitlementService)_authenticationProvider;
			token = service.getToken();
			userName = service.getUserName();
		}

		initJson.put("path", path);
		update.put("isUserAuthenticated", isAuthenticated);
		update.put("token", token);
		update.put("userName", userName);
		initJson.put("update", update);
		return initJson;
	}
}
