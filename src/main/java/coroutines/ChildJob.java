package coroutines;

public interface ChildJob extends Job {

	/**
	 * Receives the parent job whose cancellation reached this child.
	 */
	void childCancelled(JobSupport parentJob);
}
