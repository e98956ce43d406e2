/*
 * Injects JsApiMediator's fields through Dagger's binding graph. attach resolves the ThreadUtils
 * binding by its key, getDependencies reports that binding so the graph can link it, and
 * injectMembers copies the bound instance into the mediator's _threadUtils field. attach must run
 * before injectMembers, because the binding field is null until then.
 */
package it.rally.rallyemotion.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.rally.rallyemotion.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * Per-class injection adapter for the mediator.
 *
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
    private Binding<ThreadUtils> _threadUtils;

    public JsApiMediator$$InjectAdapter() {
        // The null provide key means this binding can only inject an existing mediator's fields.
        // It cannot construct one.
        super(null, "members/it.rally.rallyemotion.jsapi.JsApiMediator", false, JsApiMediator.class);
    }

    @Override 
    public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
                "it.rally.rallyemotion.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_threadUtils);
    }

    @Override 
    public void injectMembers(JsApiMediator object) {
        object._threadUtils = _threadUtils.get();
    }
}
