/*
 * Scope coroutine with a volatile flag recording whether a thread-local has been set. afterResume
 * checks that flag first and, for a failed state, passes the cause to Failures.create.
 */
package coroutines;

import errors.Failures;
import internals.ScopeCoroutine;

public final class ThreadLocalResumer<T> extends ScopeCoroutine<T> {
	private volatile boolean threadLocalIsSet;

	public final void markThreadLocal() {
		threadLocalIsSet = true;
		throw null;
	}

	@Override
	public final void afterResume(Object state) {
		if (threadLocalIsSet) {
			throw null;
		}
		if (state instanceof FailedState) {
			Failures.create(((FailedState) state).cause);
		}
		throw null;
	}
}
