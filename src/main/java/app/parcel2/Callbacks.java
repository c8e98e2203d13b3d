/*
 * Deprecated holder of two empty nested interfaces that declare no methods.
 */
package app.parcel2;

@Deprecated
public interface Callbacks {
    interface ConnectionCallbacks {}

    interface CompletionCallbacks {}
}
