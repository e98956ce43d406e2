/*
 * Gives JavaScript the app's identity and a way to test whether a URL can be opened, under the
 * name configurationService. getInitJson sends the application id, marketing version and viewer
 * version once. call answers canOpenURL requests by sending, through sendUpdate, a reply tagged
 * with the caller's callbackId.
 */
package it.rally.rallyemotion.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {
	private DeviceUtils _deviceUtils;
	private ExternalIntentHandler _externalIntentHandler;
	
	@Inject
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler){
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}
	
	@Override
	public String getName() {
		return "configurationService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			JSONObject update = new JSONObject();
			initJson.put("path", this.getName());
			update.put("applicationID", _deviceUtils.getApplicationId());
			update.put("applicationVersion", _deviceUtils.getMarketingVersion());
			update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
			initJson.put("update",update); 		
		} catch (JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
			initJson = null;
		}
		
		return initJson;
	}

	@Override
	protected void call(JsApiAction action) {
		
		try {
			String method = action.data.getString("method");
			if (method.equals("canOpenURL")) {
				
				// Both keys must exist, or getString throws and only a warning is logged; if
				// either is empty, no reply is sent for that request.
				String url = action.data.getString("url");
				String callbackId = action.data.getString("callbackId");

				if(!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
						
					JSONObject initJson = new JSONObject();
					JSONObject update = new JSONObject();
					// The reply carries no path, only callbackId and urlCanBeOpened, for example
					// {"update":{"callbackId":"7","urlCanBeOpened":true}}.
					update.put("callbackId", callbackId);
					update.put("urlCanBeOpened", canUrlBeOpened(url));
					initJson.put("update", update);
					
					
					sendUpdate(initJson);
				}
				
			} else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		};
	}
	
	private boolean canUrlBeOpened(String url) {
		// Any exception from parsing or from canHandleUri is caught and reported as false, so a
		// malformed URL still yields a reply saying it cannot be opened.
		boolean result = false;
		try {
		  Uri data = Uri.parse(url);
		  result = _externalIntentHandler.canHandleUri(data);
		} catch(Exception ex) {
			result = false;
		}
		return result;
	}

}
