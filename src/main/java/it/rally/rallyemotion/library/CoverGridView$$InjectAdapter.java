/*
 * Fills the four injected service fields of a CoverGridView; it cannot create the view, since it
 * has no provide key, and the view asks the application graph to inject it. attach resolves each
 * binding by key and must come before injectMembers, which copies each instance into the
 * package-visible field. getDependencies reports all four as members-injection needs, so the
 * linker links them too.
 */
package it.rally.rallyemotion.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.utils.AssetUtils;
import it.rally.rallyemotion.utils.DeviceUtils;

import java.util.Set;

public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    super(null, "members/it.rally.rallyemotion.library.CoverGridView", false, CoverGridView.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("it.rally.rallyemotion.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("it.rally.rallyemotion.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("it.rally.rallyemotion.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("it.rally.rallyemotion.utils.AssetUtils", CoverGridView.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_assetUtils);
  }

  /**
   * No parent binding is consulted, so only these four fields are set.
   */
  @Override public void injectMembers(CoverGridView object) {
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    object._assetUtils = _assetUtils.get();
  }
}
