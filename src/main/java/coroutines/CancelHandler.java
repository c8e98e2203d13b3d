/*
 * Disposable handle that can also be asked to cancel with a cause and reports whether it
 * succeeded.
 */
package coroutines;

public interface CancelHandler extends Disposable {
	boolean tryCancel(Throwable th);

}
