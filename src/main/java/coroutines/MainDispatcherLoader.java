/*
 * Chooses once, at class load, the DelayProvider used for delays. The main dispatcher is used only
 * when the kotlinx.coroutines.main.delay system property is true and that dispatcher implements
 * DelayProvider; otherwise DefaultExecutor is used.
 */
package coroutines;

import internals.InternalProps;
import internals.MainDispatchers;
import scheduling.DefaultScheduler;

public final class MainDispatcherLoader {

    public static final DelayProvider dispatcher;

    static {
        int props = InternalProps.value;
        DelayProvider delayProvider;
        boolean z2 = false;
        String property = null;
        try {
            // A SecurityException while reading the property is swallowed and leaves the property
            // null, so DefaultExecutor is chosen.
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        if (property != null) {
            // parseBoolean returns true only for the text true, ignoring case; any other value
            // keeps the flag false.
            z2 = Boolean.parseBoolean(property);
        }
        if (z2) {
            DefaultScheduler scheduler = DispatcherHolder.primaryDispatcher;
            MainDispatcher mainDispatcher = MainDispatchers.main;
            mainDispatcher.immediate();
            if (mainDispatcher instanceof DelayProvider) {
                delayProvider = (DelayProvider) mainDispatcher;
            } else {
                delayProvider = DefaultExecutor.INSTANCE;
            }
        } else {
            delayProvider = DefaultExecutor.INSTANCE;
        }
        dispatcher = delayProvider;
    }
}
