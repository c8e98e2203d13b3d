package coroutines;

public abstract interface CancelHandler extends Disposable {
	/**
	 * Disposable that may also be asked to cancel; false means it declined.
	 */
	public abstract boolean tryCancel(Throwable th);

}
