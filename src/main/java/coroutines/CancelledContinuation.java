/*
 * Failed state recording that a continuation was cancelled. When no cause is given, a
 * CancellationException naming the continuation is created, so the superclass always receives a
 * non-null cause. The static updater allows atomic changes to the _resumed int.
 */
package coroutines;

import continuations.Continuation;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends FailedState {

	@SuppressWarnings("unused")
	private volatile int _resumed = 0;

	public CancelledContinuation(Continuation<?> continuation, Throwable c, boolean a) {
		super((c != null) ? c : new CancellationException("Continuation " + continuation + " was cancelled normally"), a);
	}

	public static final AtomicIntegerFieldUpdater resumedUpdater =
			AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
}
