/*
 * Supplies a ReadingApiMediator's seven API fields and its JsApiMediator fields, but cannot
 * construct one, since the constructor passes a null provide key. The linker calls attach first,
 * which looks up one binding for each field by its key. getDependencies then reports all of them
 * as members-injection needs, so they get linked too. injectMembers needs attach to have run; it
 * copies each binding's instance into the matching package-visible field and then hands the object
 * to the parent class's binding.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<JsApiMediator> supertype;

  /**
   * The members key is the only key; false marks the binding as not a singleton, and the class is
   * recorded as what requires it.
   */
  public ReadingApiMediator$$InjectAdapter() {
    super(null, "members/it.rally.rallyemotion.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("it.rally.rallyemotion.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The parent is requested by its members key, so JsApiMediator's own fields are filled by that
    // class's binding rather than here.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/it.rally.rallyemotion.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * This class's fields are set before the parent's, so the parent's fields stay unset until the
   * last call.
   */
  @Override public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    supertype.injectMembers(object);
  }
}
