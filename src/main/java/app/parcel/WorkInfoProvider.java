/*
 * Single-method interface that gives callers a listener list of WorkInfo values.
 */
package app.parcel;

public interface WorkInfoProvider {
	async.ListenerList<WorkInfo> getFuture();
}
