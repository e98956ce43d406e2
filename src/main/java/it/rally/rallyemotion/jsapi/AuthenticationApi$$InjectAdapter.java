/*
 * Dagger binding that supplies AuthenticationApi as a singleton. It constructs the instance from
 * the AuthenticationProvider binding and then delegates members injection to the JsApiService
 * members binding. attach must run before get or injectMembers, since both dereference the
 * bindings it stores. getDependencies reports the provider as needed by get and the supertype as
 * needed by injection.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.auth.AuthenticationProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AuthenticationApi}'s constructor.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi>
    implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    super("it.rally.rallyemotion.jsapi.AuthenticationApi", "members/it.rally.rallyemotion.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("it.rally.rallyemotion.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    // Members injection runs after construction, so inherited JsApiService fields are filled
    // before the instance is handed out.
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
