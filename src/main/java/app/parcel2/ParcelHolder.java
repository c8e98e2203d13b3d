/*
 * Deprecated abstract class whose only member is an empty listener interface.
 */
package app.parcel2;

@Deprecated
public abstract class ParcelHolder {
    @Deprecated
    public interface HolderListener {}
}
