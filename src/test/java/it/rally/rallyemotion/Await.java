package it.rally.rallyemotion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waits for work on the app's background threads, running what they post to the main looper.
 */
public final class Await {
    private Await() {
    }

    /**
     * Idles the main looper until the condition holds; fails after five seconds.
     */
    public static void until(BooleanSupplier condition) {
        final long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs what background threads posted, so the check sees their results; a
            // condition that holds after the deadline still passes once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                // The pause lets background threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns once the work queued on the app's background executor so far has run, without running
     * the main looper: each of the executor's six threads takes one of six tasks that wait for each
     * other, and a thread takes one only when the work queued before it is done.
     */
    public static void backgroundWork() {
        // Six executor tasks plus this thread.
        final CyclicBarrier barrier = new CyclicBarrier(7);
        final BackgroundExecutor executor = MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class);
        for (int i = 0; i < 6; i++) {
            executor.execute(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    // the waiting test has given up
                }
            });
        }
        try {
            // If the executor has fewer than six threads, the barrier never trips and this fails
            // after five seconds.
            barrier.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("Timed out waiting", e);
        }
    }
}
