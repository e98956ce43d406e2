/*
 * Dagger binding that supplies DeviceApi as a singleton. attach resolves DeviceUtils, NetworkUtils
 * and PurchasingServiceFactory, plus the members binding of JsApiService. getDependencies reports
 * the first three as needed by get and the supertype as needed by injection. get passes the three
 * resolved values to the constructor in that order, then calls injectMembers so the inherited
 * JsApiService fields are set before the instance is returned.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.purchasing.PurchasingServiceFactory;
import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code DeviceApi}'s constructor.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
	private Binding<DeviceUtils> deviceUtils;
	private Binding<NetworkUtils> networkUtils;
	private Binding<PurchasingServiceFactory> purchasingServiceFactory;
	private Binding<JsApiService> supertype;

	public DeviceApi$$InjectAdapter() {
		super("it.rally.rallyemotion.jsapi.DeviceApi", "members/it.rally.rallyemotion.jsapi.DeviceApi", true, DeviceApi.class);
	}

	@Override
	public void attach(final Linker linker) {
		deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("it.rally.rallyemotion.utils.DeviceUtils", DeviceApi.class);
		networkUtils = (Binding<NetworkUtils>) linker.requestBinding("it.rally.rallyemotion.utils.NetworkUtils", DeviceApi.class);
		purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("it.rally.rallyemotion.purchasing.PurchasingServiceFactory", DeviceApi.class);
		// Requested by its members key, so only the superclass's field injection is delegated
		// here; DeviceApi declares no injected fields of its own. attach must run before get,
		// which dereferences these fields.
		supertype = (Binding<JsApiService>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiService", DeviceApi.class, false, true);
	}

	@Override
	public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
		getBindings.add(deviceUtils);
		getBindings.add(networkUtils);
		getBindings.add(purchasingServiceFactory);
		injectMembersBindings.add(supertype);
	}

	@Override
	public DeviceApi get() {
		final DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(final DeviceApi object) {
		supertype.injectMembers(object);
	}
}
