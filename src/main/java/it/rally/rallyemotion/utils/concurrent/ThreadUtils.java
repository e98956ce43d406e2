package it.rally.rallyemotion.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    @Inject
    public ThreadUtils() {
    }

    /**
     * @return A factory whose threads are named "name-1", "name-2" and so on.
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Each factory counts from 1 on its own.
                return new Thread(runnable, name + "-" + _count.incrementAndGet());
            }
        };
    }

    public boolean isMainThread() {
        // A thread without a looper gets null here, so it is not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the main thread; from any other thread it is posted to the main looper.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // On the main thread the runnable finishes before this returns; when posted, it runs
            // later.
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
