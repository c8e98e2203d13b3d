package coroutines;

/**
 * Event loop bound to one fixed thread, which getThread returns.
 */
public final class ThreadEventLoop extends EventLoopBase {
	public final Thread thread;

	public ThreadEventLoop(Thread thread) {
		this.thread = thread;
	}

	@Override
	public final Thread getThread() {
		return this.thread;
	}
}
