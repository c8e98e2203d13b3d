package coroutines;

/**
 * Job that exposes its completed value through getResult.
 */
public interface ResultSource<T> extends Job {
	T getResult();
}
