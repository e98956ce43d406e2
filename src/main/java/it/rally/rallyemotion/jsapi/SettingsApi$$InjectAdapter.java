/*
 * Lets the injector both build a SettingsApi and fill its inherited fields. attach must run first
 * to resolve the two constructor services and the JsApiService members binding. get then builds
 * the object through its constructor and calls injectMembers, which only delegates to the parent
 * class's binding because SettingsApi has no injected fields of its own.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.analytics.TrackerService;
import it.rally.rallyemotion.utils.PreferencesService;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements Provider<SettingsApi>, MembersInjector<SettingsApi> {
  private Binding<PreferencesService> preferenceService;
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    super("it.rally.rallyemotion.jsapi.SettingsApi", "members/it.rally.rallyemotion.jsapi.SettingsApi", false, SettingsApi.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    preferenceService = (Binding<PreferencesService>) linker.requestBinding("it.rally.rallyemotion.utils.PreferencesService", SettingsApi.class);
    trackerService = (Binding<TrackerService>) linker.requestBinding("it.rally.rallyemotion.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  /**
   * The constructor arguments are needed as full instances, while the parent is needed only for
   * members injection, hence the two different sets.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(preferenceService);
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override public SettingsApi get() {
    SettingsApi result = new SettingsApi(preferenceService.get(), trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SettingsApi object) {
    supertype.injectMembers(object);
  }
}
