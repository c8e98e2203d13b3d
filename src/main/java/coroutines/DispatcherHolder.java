/*
 * Holds the shared default and IO schedulers; the static block reads SchedulerSettings.value
 * before taking the IO scheduler instance.
 */
package coroutines;

import scheduling.DefaultScheduler;
import scheduling.IoScheduler;

public final class DispatcherHolder {

    public static final DefaultScheduler primaryDispatcher = DefaultScheduler.INSTANCE;

    public static final IoScheduler secondaryDispatcher;

    static {
        int settings = SchedulerSettings.value;
        secondaryDispatcher = IoScheduler.INSTANCE;
    }
}
