/*
 * Scope coroutine that uses an atomic decision field to record whether it has suspended, so
 * afterResume can tell whether suspension happened first.
 */
package coroutines;

import com.google.android.gms.internal.ads.rj;

import internals.ScopeCoroutine;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeDecision<T> extends ScopeCoroutine<T> {

	/**
	 * Starts at 0; trySuspend writes 2 and treats 1 as already decided.
	 */
	private volatile int _decision;

	public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeDecision.class, "_decision");

	/**
	 * Moves the decision from 0 to 2 with a compare-and-set loop, retrying if the value changed in
	 * between; returns false if it is 1 and throws for any other value.
	 */
	private final boolean trySuspend() {
		int decision;
		do {
			decision = decisionUpdater.get(this);
			switch (decision) {
				case 0:
					break;
				case 1:
					return false;
				default:
					throw new IllegalStateException("Already resumed".toString());
			}
		} while (!decisionUpdater.compareAndSet(this, decision, 2));
		return true;
	}

	@Override
	public final void afterResume(Object state) {
		if (!trySuspend()) {
			rj.f(null);
			throw null;
		}
	}

	@Override
	public final void afterCompletion(Object state) {
		afterResume(state);
	}
}
