package coroutines;

/**
 * Resource or registration that is released by calling dispose.
 */
public interface Disposable {
	void dispose();
}
