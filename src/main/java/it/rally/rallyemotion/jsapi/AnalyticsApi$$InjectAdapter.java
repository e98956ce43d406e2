/*
 * Dagger binding that builds AnalyticsApi as a singleton. attach resolves the TrackerService
 * binding and the members binding of JsApiService. get constructs the instance from the resolved
 * tracker and then runs members injection, which is delegated entirely to the JsApiService
 * binding. attach must run before get or injectMembers, since both read the bindings it stores.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AnalyticsApi}'s constructor.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi>
    implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    super("it.rally.rallyemotion.jsapi.AnalyticsApi", "members/it.rally.rallyemotion.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("it.rally.rallyemotion.analytics.TrackerService", AnalyticsApi.class);
    // Requested by the superclass's members-only key, so fields declared on JsApiService are
    // filled through that binding.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }
}
