/*
 * Node that ties a child job to the parent returned by getJob: on cancellation, invoke and
 * handleCancel pass that parent to the child's childCancelled and ignore the cause itself.
 */
package coroutines;

import core.UnitValue;

import java.util.concurrent.CancellationException;

public final class ChildHandleNode extends CancellingNode implements CancelHandler {

    public final ChildJob job;

    public ChildHandleNode(JobSupport jobSupport) {
        this.job = jobSupport;
    }

    @Override
    public final Object invoke(Object obj) {
        handleCancel((Throwable) obj);
        return UnitValue.INSTANCE;
    }

    @Override
    public final void handleCancel(Throwable th) {
        JobSupport parent = getJob();
        this.job.childCancelled(parent);
    }

    @Override
    public final boolean tryCancel(Throwable th) {
        JobSupport parent = getJob();
        // A CancellationException counts as handled without contacting the parent; any other cause
        // must be accepted by cancelWithCause, and the parent must also handle exceptions.
        return (th instanceof CancellationException) || (parent.cancelWithCause(th) && parent.handlesException());
    }
}
