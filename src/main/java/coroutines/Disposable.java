package coroutines;

public abstract interface Disposable {
	/**
	 * Single release hook; NonDisposableHandle implements it as a no-op.
	 */
	public abstract void dispose();
}
