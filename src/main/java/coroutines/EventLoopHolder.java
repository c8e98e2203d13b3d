/*
 * Per-thread event loop lookup: on first use from a thread, it creates a ThreadEventLoop bound to
 * that thread and caches it in the ThreadLocal.
 */
package coroutines;

public final class EventLoopHolder {
	public static final ThreadLocal<EventLoop> eventLoop = new ThreadLocal<EventLoop>();

	public static final EventLoop currentEventLoop() {
		EventLoop current = EventLoopHolder.eventLoop.get();
		if (current == null) {
			ThreadEventLoop threadEventLoop = new ThreadEventLoop(Thread.currentThread());
			eventLoop.set(threadEventLoop);
			return threadEventLoop;
		}
		return current;
	}
}
