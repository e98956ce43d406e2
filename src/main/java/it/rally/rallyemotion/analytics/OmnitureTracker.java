/*
 * Turns one event and its variables into a single request URL and requests it on the background
 * executor. Problems are logged, not thrown. The URL is built and checked on the caller's thread,
 * so an encoding or malformed-URL error is caught and logged there with the event type. Network
 * errors and non-200 answers are logged from inside the queued task, with the full URL.
 */
package it.rally.rallyemotion.analytics;

import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends each event to the analytics service named by the AnalyticsServiceUrl setting.
 */
@Singleton
public class OmnitureTracker {
    private final SettingsService _settingsService;
    private final BackgroundExecutor _backgroundExecutor;

    @Inject
    public OmnitureTracker(SettingsService settingsService, BackgroundExecutor backgroundExecutor) {
        _settingsService = settingsService;
        _backgroundExecutor = backgroundExecutor;
    }

    public void trackEvent(TrackEventType type, Map<String, String> variables) {
        try {
            // The base URL comes from settings. The event and each variable are appended to it as
            // query parameters.
            final StringBuilder url = new StringBuilder(_settingsService.getString("AnalyticsServiceUrl"));
            // The event is sent under its enum constant name.
            url.append("?event=").append(type.name());
            for (Map.Entry<String, String> variable : variables.entrySet()) {
                // Keys and values are form-encoded as UTF-8. For example, key "stackTitle" with
                // value "A&B news" becomes "&stackTitle=A%26B+news". Parameters follow the map's
                // iteration order.
                url.append('&').append(URLEncoder.encode(variable.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(variable.getValue(), "UTF-8"));
            }
            // The URL is parsed before anything is queued, so a malformed URL fails here on the
            // caller's thread.
            final URL eventUrl = new URL(url.toString());
            _backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final HttpURLConnection connection = (HttpURLConnection) eventUrl.openConnection();
                        try {
                            // getResponseCode sends the request (a GET, the connection default)
                            // and waits for the status.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                DpsLog.w(DpsLogCategory.ANALYTICS, "Tracking %s answered %d", eventUrl, connection.getResponseCode());
                            }
                        } finally {
                            // The connection is released in finally, whatever the status was or
                            // whatever was thrown.
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        DpsLog.w(DpsLogCategory.ANALYTICS, e, "Tracking %s failed", eventUrl);
                    }
                }
            });
        } catch (IOException e) {
            DpsLog.w(DpsLogCategory.ANALYTICS, e, "Tracking %s failed", type);
        }
    }
}
