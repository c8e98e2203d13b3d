/*
 * Coroutine whose finished value can be read synchronously through getResult. Reading before
 * completion throws IllegalStateException, and a failed completion rethrows its stored cause.
 */
package coroutines;

import continuations.CoroutineContext;

public class DeferredCoroutine<T> extends AbstractCoroutine<T> implements ResultSource<T> {
	public DeferredCoroutine(CoroutineContext context, boolean z) {
		super(context, z);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final T getResult() {
		Object state = getState();
		// Any state that is not an IncompleteState counts as completed.
		boolean z = !(state instanceof IncompleteState);
		if (z) {
			if (state instanceof FailedState) {
				// sneakyThrow throws the cause itself, checked or not, so the outer throw is never
				// reached.
				throw DeferredCoroutine.<RuntimeException>sneakyThrow(((FailedState) state).cause);
			}
			// A boxed state unwraps to its inner state when that is non-null.
			if (state instanceof IncompleteStateBox) {
				IncompleteState inner = ((IncompleteStateBox) state).state;
				return (T) (inner != null ? inner : state);
			}
			return (T) state;
		}
		throw new IllegalStateException("This job has not completed yet".toString());
	}

	// Rethrows a checked throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
