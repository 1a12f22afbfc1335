package mobi.cb.addonsproject1.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The app's timed work runs on real threads that post back to the main looper: these run that
 * looper until what they wait for has happened.
 */
final class Wait {

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s, so a condition that never holds fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // Sleeps on the real clock so background threads can run, then idles the looper to run
            // what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
