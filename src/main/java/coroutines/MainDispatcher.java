/*
 * Base for main-thread dispatchers. Its toString gives Dispatchers.Main for the shared main
 * instance and Dispatchers.Main.immediate for that instance's immediate variant. Any other
 * dispatcher prints as its class name plus a hex identity string.
 */
package coroutines;

import internals.MainDispatchers;
import scheduling.DefaultScheduler;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher immediate();

    @Override
    public String toString() {
        // Ensures the dispatchers are initialised.
        DefaultScheduler scheduler = DispatcherHolder.primaryDispatcher;
        boolean z;
        MainDispatcher mainDispatcher = MainDispatchers.main;
        String str = null;
        if (this == mainDispatcher) {
            str = "Dispatchers.Main";
        } else {
            MainDispatcher immediate = null;
            // immediate may throw UnsupportedOperationException; in that case only the exact main
            // instance gets a named label.
            try {
                immediate = mainDispatcher.immediate();
                z = false;
            } catch (UnsupportedOperationException unused) {
                z = true;
            }
            if (!z) {
                if (this == immediate) {
                    str = "Dispatchers.Main.immediate";
                }
            }
        }
        return str != null ? str : getClass().getSimpleName() + '@' + GarsanorScheduleProvider.hexIdentity(this);
    }
}
