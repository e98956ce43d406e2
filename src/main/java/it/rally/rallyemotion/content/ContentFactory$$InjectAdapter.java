/*
 * Wires a ContentFactory's six injected fields for Dagger 1. attach() asks the Linker for one
 * binding per dependency, and getDependencies() reports all six as member-injection dependencies.
 * get() builds a ContentFactory with its no-argument constructor and fills it through
 * injectMembers(). attach() must run before get() or injectMembers(), because until then every
 * binding field is null.
 */
package it.rally.rallyemotion.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.folioview.controller.FolioViewUtils;
import it.rally.rallyemotion.folioview.model.FolioViewModel;
import it.rally.rallyemotion.image.BitmapFactory;
import it.rally.rallyemotion.pdf.PdfManager;
import it.rally.rallyemotion.signal.SignalFactory;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} of {@link it.rally.rallyemotion.content.ContentFactory}'s members.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory>
      implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
   /**
    * Filled by attach(); each binding later supplies the value copied into the matching
    * ContentFactory field.
    */
   private Binding<RendererFactory> _rendererFactory;
   private Binding<FolioViewUtils> _folioViewUtils;
   private Binding<BitmapFactory> _bitmapFactory;
   private Binding<PdfManager> _pdfManager;
   private Binding<FolioViewModel> _folioViewModel;
   private Binding<SignalFactory> _signalFactory;

   public ContentFactory$$InjectAdapter() {
      // The first key provides instances and the second injects members. The true flag marks the
      // binding as a singleton, matching @Singleton on ContentFactory.
      super("it.rally.rallyemotion.content.ContentFactory", "members/it.rally.rallyemotion.content.ContentFactory", true, ContentFactory.class);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void attach(Linker linker) {
      // Each binding is requested by the fully qualified class name of its type, with
      // ContentFactory.class as the requiring class. The cast is unchecked, because the Linker
      // returns an untyped Binding.
      _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("it.rally.rallyemotion.content.RendererFactory", ContentFactory.class);
      _folioViewUtils = (Binding<FolioViewUtils>)linker.requestBinding("it.rally.rallyemotion.folioview.controller.FolioViewUtils", ContentFactory.class);
      _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("it.rally.rallyemotion.image.BitmapFactory", ContentFactory.class);
      _pdfManager = (Binding<PdfManager>)linker.requestBinding("it.rally.rallyemotion.pdf.PdfManager", ContentFactory.class);
      _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("it.rally.rallyemotion.folioview.model.FolioViewModel", ContentFactory.class);
      _signalFactory = (Binding<SignalFactory>)linker.requestBinding("it.rally.rallyemotion.signal.SignalFactory", ContentFactory.class);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All six go into injectMembersBindings and none into getBindings, because ContentFactory
      // takes its dependencies through fields and not constructor parameters.
      injectMembersBindings.add(_rendererFactory);
      injectMembersBindings.add(_folioViewUtils);
      injectMembersBindings.add(_bitmapFactory);
      injectMembersBindings.add(_pdfManager);
      injectMembersBindings.add(_folioViewModel);
      injectMembersBindings.add(_signalFactory);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ContentFactory get() {
      // The constructor takes no arguments, so every dependency arrives afterwards through field
      // injection.
      ContentFactory result = new ContentFactory();
      injectMembers(result);
      return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void injectMembers(ContentFactory object) {
      // Each assignment calls get() on a binding set in attach(), so calling this before attach()
      // fails on a null binding.
      object._rendererFactory = _rendererFactory.get();
      object._folioViewUtils = _folioViewUtils.get();
      object._bitmapFactory = _bitmapFactory.get();
      object._pdfManager = _pdfManager.get();
      object._folioViewModel = _folioViewModel.get();
      object._signalFactory = _signalFactory.get();
   }
}
