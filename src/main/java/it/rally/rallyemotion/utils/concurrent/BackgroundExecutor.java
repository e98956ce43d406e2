/*
 * An injectable Executor that hands each runnable to the shared scheduled executor service, so
 * background work from across the app runs on that service's threads.
 */
package it.rally.rallyemotion.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgroundExecutor implements Executor {
    private final ScheduledExecutorService _executorService;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executorService) {
        _executorService = executorService;
    }

    @Override
    public void execute(Runnable runnable) {
        _executorService.execute(runnable);
    }
}
