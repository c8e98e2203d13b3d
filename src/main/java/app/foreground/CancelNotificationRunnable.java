/*
 * Deferred action that, when run, passes its stored notification id to cancel on the given
 * service's k member.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {

	public final SystemForegroundService service;
	public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int i) {
        this.service = service;
        this.notificationId = i;
    }

    @Override
    public final void run() {
        service.k.cancel(this.notificationId);
    }
}
