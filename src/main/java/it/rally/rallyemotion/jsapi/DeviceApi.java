/*
 * Reports device and network facts to JavaScript as deviceService. getInitJson sends a one-time
 * snapshot. onActivate subscribes to the network-changed signal, so each connectivity change is
 * pushed as a partial update holding only networkType and isOnline.
 */
package it.rally.rallyemotion.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.purchasing.PurchasingServiceFactory;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.NetworkType;
import it.rally.rallyemotion.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {
	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;

	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	@Inject
	DeviceApi(final DeviceUtils deviceUtils, final NetworkUtils networkUtils, final PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			final JSONObject update = new JSONObject();
			initJson.put("path", this.getName());
			update.put("deviceId", _deviceUtils.getDeviceId());
			update.put("os", "Android " + Build.VERSION.RELEASE);
			update.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled exactly when the factory returns a non-null purchasing
			// service.
			update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			update.put("isOnline", _networkUtils.isOnline());
			update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The visitor id is the same value as deviceId.
			update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
			initJson.put("update",update);
		} catch (final JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
			initJson = null;
		}

		return initJson;
	}

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(final NetworkInfo networkInfo) {
				final JSONObject message = new JSONObject();
				final JSONObject update = new JSONObject();

				// A null NetworkInfo, or one that is not connected, counts as offline, and the
				// type is then reported as NetworkType.UNKNOWN rather than derived; a disconnected
				// network, for example, gives UNKNOWN and false.
				final boolean isOnline = networkInfo != null && networkInfo.isConnected();

				try {
					update.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					update.put("isOnline", isOnline);

					message.put("update", update);
				} catch (final JSONException ex) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
				}
				// sendUpdate runs after the try block, so the message goes out even if a put
				// failed, holding whatever keys were added before the exception; like the other
				// updates, it has no path key.
				sendUpdate(message);
			}
		};
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

		return super.onActivate();
	}
}
