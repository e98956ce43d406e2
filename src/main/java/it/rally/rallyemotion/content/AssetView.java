/*
 * An image view that starts rendering as soon as it is constructed. It injects its executor and
 * thread helper from the application graph, then runs the given renderer on the background
 * executor. The resulting bitmap is handed to the main thread, where it is shown and the lifecycle
 * delegate is moved to READY. That change dispatches the view to any ready-to-display handlers,
 * such as the one CrossfadeView adds.
 */
package it.rally.rallyemotion.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.content.LoadPriority.ContentType;
import it.rally.rallyemotion.content.delegates.ContentLifecycleDelegate;
import it.rally.rallyemotion.content.delegates.IContentLifecycle;
import it.rally.rallyemotion.foliomodel.Asset;
import it.rally.rallyemotion.signal.SignalFactory;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;
import it.rally.rallyemotion.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows an asset rendered on the background executor; READY once the bitmap is shown.
 */
public class AssetView extends ImageView implements IContent {
    /**
     * These are filled by the injection call in the constructor.
     */
    @Inject BackgroundExecutor _backgroundExecutor;
    @Inject ThreadUtils _threadUtils;

    private final ContentLifecycleDelegate _lifecycleDelegate;

    public AssetView(Context context, Asset asset, final IRenderer renderer, ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // Injection must come first: the execute call below uses _backgroundExecutor, which is
        // null until then.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // The delegate exists before the render is queued, so the posted callback always finds it.
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Rendering runs off the main thread because decoding a file or rendering a PDF
                // page can be slow.
                final Bitmap bitmap = renderer.render();
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is set before the state changes, so handlers told READY find
                        // the image already in place.
                        setImageBitmap(bitmap);
                        _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
                    }
                });
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
