/*
 * Dagger binding for ConfigurationApi, registered as non-singleton, and its get always constructs
 * a new instance. attach resolves DeviceUtils, ExternalIntentHandler and the JsApiService members
 * binding. get passes the first two to the constructor in that order and then runs members
 * injection, which is delegated wholly to the superclass binding. attach must run before get or
 * injectMembers, because both read the bindings it stores.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.ExternalIntentHandler;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ConfigurationApi}'s constructor.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi>
    implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The third argument is false, matching ConfigurationApi's lack of @Singleton; the other API
    // bindings here pass true.
    super("it.rally.rallyemotion.jsapi.ConfigurationApi", "members/it.rally.rallyemotion.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("it.rally.rallyemotion.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("it.rally.rallyemotion.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }
}
