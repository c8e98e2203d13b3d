package compat;

public final class CancellationSignal {
    public boolean canceled;
    /**
     * Only the first call sets canceled and wakes threads waiting on this object; repeated calls
     * return early.
     */
    public final void cancel() {
        synchronized (this) {
            if (canceled) return;
            canceled = true;
        }

        synchronized (this) { notifyAll(); }
    }

    /** Listener que se avisa cuando se cancela una operación. */
    public interface OnCancelListener {
        void onCancel();
    }
}
