/*
 * Keeps the user's sign-in as a ticket plus user name in private preferences; being signed in
 * means a ticket is stored. signIn blocks on the caller's thread and stores the response body as
 * the ticket. queueReregisterDevice renews that ticket on the background executor, and clears both
 * values when the service answers 401 or 403. Each sign-in or sign-out is dispatched as true or
 * false on the authentication-changed signal. Every request is a plain URL under the configured
 * base, built by open.
 */
package it.rally.rallyemotion.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.SignalFactory;
import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.SharedPreferencesFactory;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs in at the entitlement service named by the EntitlementServiceUrl setting and keeps the
 * sign-in in the "EntitlementPrefs" preferences.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    /**
     * These are preference keys. The ticket value stored under the first is the trimmed response
     * body of a sign-in or renewal.
     */
    private static final String TICKET = "entitlementTicket";
    private static final String USER_NAME = "userName";

    private final SharedPreferences _preferences;
    private final SettingsService _settingsService;
    private final DeviceUtils _deviceUtils;
    private final BackgroundExecutor _backgroundExecutor;
    private final Signal<Boolean> _authenticationChangedSignal;

    @Inject
    public EntitlementService(SharedPreferencesFactory sharedPreferencesFactory, SettingsService settingsService,
            DeviceUtils deviceUtils, BackgroundExecutor backgroundExecutor, SignalFactory signalFactory) {
        // MODE_PRIVATE keeps the file readable only by this app.
        _preferences = sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _backgroundExecutor = backgroundExecutor;
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        // A stored ticket is the only test; a null ticket means signed out.
        return getToken() != null;
    }

    public String getToken() {
        return _preferences.getString(TICKET, null);
    }

    public String getUserName() {
        return _preferences.getString(USER_NAME, null);
    }

    /**
     * Signs in, blocking; call it off the main thread.
     * @return Whether the service accepted the user name and password.
     */
    public boolean signIn(String userName, String password) {
        try {
            // With EntitlementServiceUrl set to B, the request becomes
            // B/signIn?userName=…&password=…&deviceId=…, each value URL-encoded.
            final HttpURLConnection connection = open("signIn?userName=" + encode(userName) + "&password="
                    + encode(password) + "&deviceId=" + encode(_deviceUtils.getDeviceId()));
            try {
                // Only 200 counts as success. Any other status returns false without logging.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // commit writes synchronously, so handlers of the dispatch below already see
                    // isAuthenticated return true.
                    _preferences.edit().putString(TICKET, readBody(connection)).putString(USER_NAME, userName).commit();
                    _authenticationChangedSignal.dispatch(true);
                    return true;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any I/O error, including a malformed URL, is logged and turned into false.
            DpsLog.w(DpsLogCategory.ENTITLEMENT, e, "Sign in failed");
        }
        return false;
    }

    /**
     * Renews the stored ticket for this device, on the background executor. A refused ticket signs
     * the user out; a failed request changes nothing.
     */
    public void queueReregisterDevice() {
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The ticket is read when the task runs, so a sign-out before then makes the task
                // return without any request.
                final String ticket = getToken();
                if (ticket == null) {
                    return;
                }
                try {
                    final HttpURLConnection connection = open("renew?ticket=" + encode(ticket) + "&deviceId="
                            + encode(_deviceUtils.getDeviceId()));
                    try {
                        final int status = connection.getResponseCode();
                        // A 200 replaces only the ticket; the stored user name is kept.
                        if (status == HttpURLConnection.HTTP_OK) {
                            _preferences.edit().putString(TICKET, readBody(connection)).commit();
                        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                            _preferences.edit().remove(TICKET).remove(USER_NAME).commit();
                            _authenticationChangedSignal.dispatch(false);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.ENTITLEMENT, e, "Device registration failed");
                }
            }
        });
    }

    private HttpURLConnection open(String request) throws IOException {
        // The request is appended after a "/", so the base setting should not end in one.
        return (HttpURLConnection) new URL(_settingsService.getString("EntitlementServiceUrl") + "/" + request).openConnection();
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        final InputStream input = connection.getInputStream();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        // read returns -1 at end of stream, which ends the loop.
        for (int count; (count = input.read(buffer)) > 0;) {
            body.write(buffer, 0, count);
        }
        input.close();
        // The body is decoded as UTF-8 and trimmed, so "abc\n" is stored as "abc".
        return body.toString("UTF-8").trim();
    }

    private static String encode(String value) throws IOException {
        // Null becomes an empty parameter. Other values are form-encoded, for example "a b&c"
        // becomes "a+b%26c".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
