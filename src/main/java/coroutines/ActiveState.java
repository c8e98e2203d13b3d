/*
 * Stateless singleton pending state whose only behaviour is printing itself as Active.
 */
package coroutines;

public final class ActiveState implements PendingState {
	public static final ActiveState INSTANCE = new ActiveState();

	@Override
	public final String toString() {
		return "Active";
	}
}
