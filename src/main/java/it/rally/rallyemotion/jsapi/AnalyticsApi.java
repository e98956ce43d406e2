/*
 * Bridges analytics requests from JavaScript to the native TrackerService under the service name
 * analyticsService. JsApiService drives the exchange: getInitJson supplies the message announcing
 * the service path, and call receives each action. An action's data names a method and carries an
 * event object holding a variables object. The three supported methods become
 * trackFolioPurchaseExtra or trackCustom calls; unknown methods and malformed payloads are logged
 * and otherwise ignored.
 */
package it.rally.rallyemotion.jsapi;

import it.rally.rallyemotion.analytics.PurchaseType;
import it.rally.rallyemotion.analytics.TrackEventType;
import it.rally.rallyemotion.analytics.TrackerService;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {
	TrackerService _trackerService;

	@Inject
	AnalyticsApi(final TrackerService trackerService) {
		_trackerService = trackerService;
	}

	@Override
	public String getName() {
		return "analyticsService";
	}

	@Override
	protected JSONObject getInitJson() {
		// Produces {"path":"analyticsService"}; on a JSONException the method returns null rather
		// than a partial object.
		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			initJson.put("path", this.getName());
		} catch (final JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
			initJson = null;
		}

		return initJson;
	}

	@Override
	protected void call(final JsApiAction action) {
		try {
			// getString and getJSONObject throw JSONException when method, event or
			// event.variables is missing or has the wrong type, so any of these ends in the
			// warning in the catch block and nothing is tracked. This holds for trackCustomEvent
			// too, which still needs variables.
			final String method = action.data.getString("method");

			final JSONObject event = action.data.getJSONObject("event");
			final JSONObject variables = event.getJSONObject("variables");

			if (method.equals("trackPurchaseStart")) {
					// Every field is read with optString, which yields an empty string for an
					// absent key, so missing variables reach the tracker as "" rather than null.
					// The price position gets "" here, whereas trackPurchaseComplete passes
					// purchasePrice in that slot.
					_trackerService.trackFolioPurchaseExtra(
							TrackEventType.FOLIO_PURCHASE_START,
							PurchaseType.fromString(variables.optString("entitlementCategory")),
							variables.optString("productId"),
							"",
							variables.optString("folioManifestId"),
							"",
							null,
							null,
							variables.optString("screenId"),
							variables.optString("stackId"),
							variables.optString("stackTitle"),
							variables.optString("customVariable1"),
							variables.optString("customVariable2"),
							variables.optString("customVariable3"),
							variables.optString("customVariable4"),
							variables.optString("customVariable5"),
							variables.optString("customVariable6"),
							variables.optString("customVariable7"),
							variables.optString("customVariable8"),
							variables.optString("customVariable9"),
							variables.optString("customVariable10"));
			} else if (method.equals("trackPurchaseComplete")) {

				_trackerService.trackFolioPurchaseExtra(
						TrackEventType.FOLIO_PURCHASE_COMPLETE,
						PurchaseType.fromString(variables.optString("entitlementCategory")),
						variables.optString("productId"),
						"",
						variables.optString("folioManifestId"),
						variables.optString("purchasePrice"),
						null,
						null,
						variables.optString("screenId"),
						variables.optString("stackId"),
						variables.optString("stackTitle"),
						variables.optString("customVariable1"),
						variables.optString("customVariable2"),
						variables.optString("customVariable3"),
						variables.optString("customVariable4"),
						variables.optString("customVariable5"),
						variables.optString("customVariable6"),
						variables.optString("customVariable7"),
						variables.optString("customVariable8"),
						variables.optString("customVariable9"),
						variables.optString("customVariable10"));

			} else if (method.equals("trackCustomEvent")) {

				// The event type comes from event.analyticsEvent, not from variables; a value
				// outside customEvent1 to customEvent10 maps to null, and the call is dropped
				// without a log entry.
				final TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
				if (eventType != null) {
					_trackerService.trackCustom(
							eventType,
							variables.optString("productId"),
							variables.optString("folioManifestId"),
							variables.optString("purchasePrice"),
							variables.optString("screenId"),
							variables.optString("stackId"),
							variables.optString("stackTitle"),
							variables.optString("customVariable1"),
							variables.optString("customVariable2"),
							variables.optString("customVariable3"),
							variables.optString("customVariable4"),
							variables.optString("customVariable5"),
							variables.optString("customVariable6"),
							variables.optString("customVariable7"),
							variables.optString("customVariable8"),
							variables.optString("customVariable9"),
							variables.optString("customVariable10"));
				}

			} else {
				// Reached only when method is present but matches none of the three names, for
				// example "trackPageView"; nothing is tracked.
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (final JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		} ;
	}

	//
	// Private
	//

	private TrackEventType getCustomEventType(final String analyticsEvent) {
		// Matching is exact and case-sensitive: "customEvent3" gives CUSTOM_EVENT3, while
		// "CustomEvent3", "customEvent11" or "" fall through and return null, as does a null
		// argument.
		TrackEventType eventType = null;
		if (analyticsEvent != null) {
			if (analyticsEvent.equals("customEvent1")) {
				eventType = TrackEventType.CUSTOM_EVENT1;
			} else if (analyticsEvent.equals("customEvent2")) {
				eventType = TrackEventType.CUSTOM_EVENT2;
			} else if (analyticsEvent.equals("customEvent3")) {
				eventType = TrackEventType.CUSTOM_EVENT3;
			} else if (analyticsEvent.equals("customEvent4")) {
				eventType = TrackEventType.CUSTOM_EVENT4;
			} else if (analyticsEvent.equals("customEvent5")) {
				eventType = TrackEventType.CUSTOM_EVENT5;
			} else if (analyticsEvent.equals("customEvent6")) {
				eventType = TrackEventType.CUSTOM_EVENT6;
			} else if (analyticsEvent.equals("customEvent7")) {
				eventType = TrackEventType.CUSTOM_EVENT7;
			} else if (analyticsEvent.equals("customEvent8")) {
				eventType = TrackEventType.CUSTOM_EVENT8;
			} else if (analyticsEvent.equals("customEvent9")) {
				eventType = TrackEventType.CUSTOM_EVENT9;
			} else if (analyticsEvent.equals("customEvent10")) {
				eventType = TrackEventType.CUSTOM_EVENT10;
			}
		}
		return eventType;
	}
}
