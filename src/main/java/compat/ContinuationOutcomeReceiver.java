package compat;

import android.os.OutcomeReceiver;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The inherited boolean records whether an outcome has arrived. compareAndSet lets exactly one
 * call, either onResult or onError, resume the continuation, even if both arrive on different
 * threads.
 */
public final class ContinuationOutcomeReceiver<R, E extends Throwable> extends AtomicBoolean implements OutcomeReceiver<R, E> {
    @NonNull public final a4.d_2<R> continuation;

    /** Receptor que reanuda la continuación con el primer resultado o error recibido. */
    public ContinuationOutcomeReceiver(@NonNull final o4.e continuation) {
        super(false);
        this.continuation = continuation;
    }

    @Override
    public final void onResult(final R result) {
        // Solo el primer resultado o error reanuda la continuación.
        if (compareAndSet(false, true)) continuation.g(result);
    }

    @Override
    public final void onError(@NonNull final E error) {
        if (compareAndSet(false, true)) continuation.g(c3.e.f(error));
    }

    @Override @NonNull public final String toString() { return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")"; }

}
