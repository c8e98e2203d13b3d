package coroutines;

import continuations.CoroutineContext;

public interface CoroutineElement<S> extends CoroutineContext.Element {

	/**
	 * Elements describe themselves relative to a context and accept a resumed value.
	 */
	public String describe(CoroutineContext context);

	public void resumeWith(Object value);
}
