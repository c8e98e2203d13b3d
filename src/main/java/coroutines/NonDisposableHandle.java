package coroutines;

/**
 * Shared no-op handle: dispose does nothing and tryCancel always refuses by returning false.
 */
public final class NonDisposableHandle implements Disposable, CancelHandler {
	public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

	@Override
	public final void dispose() {
	}

	@Override
	public final boolean tryCancel(Throwable th) {
		return false;
	}

	@Override
	public final String toString() {
		return "NonDisposableHandle";
	}
}
