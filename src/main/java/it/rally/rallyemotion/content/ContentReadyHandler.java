/*
 * Tracks whether every content in a list has reached at least a required lifecycle ready state,
 * and tells a listener to show or hide content for a key when that collective state flips. Each
 * content is sorted into a ready or a pending set, and the handler registers itself on every
 * content's lifecycle delegate. Each later dispatch re-sorts the reporting content on the main
 * thread. updateContentShown() then calls the listener only on transitions. setEnabled(false)
 * unregisters and clears the sets, and setEnabled(true) rebuilds them from current states.
 */
package it.rally.rallyemotion.content;

import it.rally.rallyemotion.content.delegates.IContentLifecycle;
import it.rally.rallyemotion.content.overlays.IOverlayView;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
    public interface ContentReadyListener {
        public void onShowContent(Object key);

        public void onHideContent(Object key);
    }

    /**
     * Opaque token that is only passed back to the listener unchanged.
     */
    private final Object                         _key;
    private final List<IContent>                 _contentList;
    private final ContentReadyListener           _listener;
    private final IContentLifecycle.ReadyState   _readyState;
    /**
     * The ordinal is cached so comparisons use enum order: any state declared at or after the
     * required one counts as ready.
     */
    private final int                            _readyStateOrdinal;
    /**
     * Together with _readyContent this partitions the tracked contents, so each content sits in at
     * most one of the two sets.
     */
    private final Set<IContent>                  _pendingContent = new HashSet<IContent>();

    private final Set<IContent>                  _readyContent   = new HashSet<IContent>();

    private boolean                              _enabled        = true;

    private final ThreadUtils                    _threadUtils;

    /**
     * Remembers the last notification sent, so the listener hears each show or hide transition
     * only once.
     */
    private boolean                              _contentShown   = false;

    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final IContentLifecycle.ReadyState readyState,
          final ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        for (final IContent content : contentList) {

            // For example, if the required state has ordinal 1, contents at ordinal 1 or 2 go to
            // the ready set and a content at ordinal 0 stays pending.
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }

            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        // With an empty contentList nothing is pending, so onShowContent fires immediately from
        // the constructor.
        updateContentShown();
    }

    public void setEnabled(final boolean enabled) {
        // An unchanged value is a no-op, which avoids registering the handler twice on the same
        // delegates.
        if (_enabled != enabled) {
            _enabled = enabled;

            for (final IContent content : _contentList) {

                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    // Disabling drops all tracking but leaves _contentShown as it was. After
                    // re-enabling, the listener is notified only if the rebuilt sets disagree with
                    // the last notification.
                    _pendingContent.clear();
                    _readyContent.clear();

                }
            }
            // Disabling never calls the listener, so content already shown stays shown while
            // disabled.
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {

        // Ready signals can arrive on other threads. Each one is reposted to the UI thread and
        // then returns, so the sets and listener calls are only touched on the main thread.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onDispatch(data);
                }
            });
            return;
        }

        // Dispatches that run while disabled are ignored, including ones queued from a background
        // thread before disabling.
        if (_enabled) {
            final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // A content whose state falls back below the required one moves back to pending, which
            // can trigger onHideContent.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), (data instanceof IOverlayView) ? (((IOverlayView) data).getData().id) : null);

            updateContentShown();
        }
    }

    private void updateContentShown() {
        // Only the pending set decides the outcome; the ready set is kept for bookkeeping and
        // logging.
        if (_pendingContent.isEmpty()) { // all ready
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else { // some not ready
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
