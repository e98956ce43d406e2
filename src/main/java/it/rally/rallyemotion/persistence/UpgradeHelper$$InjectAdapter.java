package it.rally.rallyemotion.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.utils.FileUtils;
import it.rally.rallyemotion.utils.SharedPreferencesFactory;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} for {@link it.rally.rallyemotion.persistence.UpgradeHelper UpgradeHelper}.
 */
public final class UpgradeHelper$$InjectAdapter extends Binding<UpgradeHelper> implements MembersInjector<UpgradeHelper>, Provider<UpgradeHelper> {
  /**
   * Bindings are resolved by attach(); get() and injectMembers() must not be called before it.
   */
  private Binding<SharedPreferencesFactory> _sharedPreferencesFactory;
  private Binding<EntitlementService> _entitlementService;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public UpgradeHelper$$InjectAdapter() {
    // The first key provides instances and the second injects members. The boolean passed to super
    // marks this binding as a singleton, matching @Singleton on the class.
    super("it.rally.rallyemotion.persistence.UpgradeHelper", "members/it.rally.rallyemotion.persistence.UpgradeHelper", true, UpgradeHelper.class);
  }

  /**
   * Provide a {@code $Binding} with the class' dependencies in the {@link
   * dagger.internal.Linker}.
   *
   * @param plugin used to find dependency bindings.
   */
  @Override public void attach(Linker plugin) {
    // Keys are fully qualified class names and must match the keys the bound classes are
    // registered under.
    _sharedPreferencesFactory = (Binding<SharedPreferencesFactory>)plugin.requestBinding("it.rally.rallyemotion.utils.SharedPreferencesFactory", UpgradeHelper.class);
    _entitlementService = (Binding<EntitlementService>)plugin.requestBinding("it.rally.rallyemotion.entitlement.EntitlementService", UpgradeHelper.class);
    _fileUtils = (Binding<FileUtils>)plugin.requestBinding("it.rally.rallyemotion.utils.FileUtils", UpgradeHelper.class);
    _backgroundExecutor = (Binding<BackgroundExecutor>)plugin.requestBinding("it.rally.rallyemotion.utils.concurrent.BackgroundExecutor", UpgradeHelper.class);
  }

  /**
   * Add the injectable fields' required bindings to the list.
   *
   * @param getBindings Required bindings for creating instances.
   * @param injectMembersBindings Required bindings for injecting fields.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go only into the members set because UpgradeHelper has a no-argument constructor
    // and gets everything through its fields.
    injectMembersBindings.add(_sharedPreferencesFactory);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  /**
   * Builds with the no-argument constructor and fills the fields straight away, so a returned
   * instance never has null dependencies.
   */
  @Override public UpgradeHelper get() {
    UpgradeHelper result = new UpgradeHelper();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   *
   * @param object An object of type UpgradeHelper.
   */
  @Override public void injectMembers(UpgradeHelper object) {
    object._sharedPreferencesFactory = _sharedPreferencesFactory.get();
    object._entitlementService = _entitlementService.get();
    object._fileUtils = _fileUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
