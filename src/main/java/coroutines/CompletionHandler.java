package coroutines;

import functions.Callback;

public abstract class CompletionHandler implements PendingState, Callback {
	/**
	 * Subclasses are both pending states and callbacks, receiving the cause here.
	 */
	public abstract void invoke(Throwable th);
}
