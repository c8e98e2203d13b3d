/*
 * Linked-list head that acts as its own incomplete state: always active, and returning itself as
 * the list.
 */
package coroutines;

import internals.LinkedListHead;

public final class ImmediateHandle extends LinkedListHead implements IncompleteState {
	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final ImmediateHandle getList() {
		return this;
	}

	@Override
	public final String toString() {
		return super.toString();
	}
}
