package it.rally.rallyemotion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
