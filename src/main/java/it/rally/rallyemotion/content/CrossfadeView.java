/*
 * Layers up to three asset views in one frame and takes its own readiness from the foreground
 * layer alone. The foreground starts fully transparent. When its delegate reports READY, the
 * foreground becomes visible, either at once or through an alpha animation. Every foreground state
 * change is copied to this view's delegate, so listeners of the crossfade see the foreground's
 * state.
 */
package it.rally.rallyemotion.content;

import android.content.Context;
import android.widget.FrameLayout;

import it.rally.rallyemotion.content.LoadPriority.ContentType;
import it.rally.rallyemotion.content.delegates.ContentLifecycleDelegate;
import it.rally.rallyemotion.content.delegates.IContentLifecycle;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.SignalFactory;

/**
 * Stacks a background, a foreground and a viewport layer. It is READY with its foreground, which then
 * fades in over the background.
 */
public class CrossfadeView extends FrameLayout implements IContent {
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public CrossfadeView(Context context, ContentType contentType, AssetView background, final AssetView foreground,
            AssetView viewport, SignalFactory signalFactory, final int fadeDuration) {
        super(context);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        // Children are added in this order, and a FrameLayout draws later children on top. The
        // viewport is therefore drawn over the foreground, and the foreground over the background.
        // A null layer is skipped.
        for (AssetView layer : new AssetView[] { background, foreground, viewport }) {
            if (layer != null) {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // The foreground is dereferenced here without a check, so it must not be null. The
        // background and viewport may be null.
        foreground.setAlpha(0f);
        foreground.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent content) {
                final IContentLifecycle.ReadyState readyState = foreground.getLifecycleDelegate().getReadyState();
                if (readyState == IContentLifecycle.ReadyState.READY) {
                    // A negative duration shows the foreground at once. Zero or more animates the
                    // alpha over that many milliseconds; for example, 300 fades it in over 300 ms.
                    if (fadeDuration < 0) {
                        foreground.setAlpha(1f);
                    } else {
                        foreground.animate().alpha(1).setDuration(fadeDuration);
                    }
                }
                // The state is copied even when it is not READY. Because setReadyState ignores
                // repeats, each foreground change reaches this view's handlers once.
                _lifecycleDelegate.setReadyState(readyState);
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
