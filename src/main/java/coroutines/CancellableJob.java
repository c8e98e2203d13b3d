/*
 * Job that can also hand back a CancellationException when asked.
 */
package coroutines;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends Job {

	CancellationException getCancellationException();
}
