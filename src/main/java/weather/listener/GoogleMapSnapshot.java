/*
 * Parameterless callback signalling that a map snapshot is ready.
 */
package weather.listener;

/** A map's snapshot is ready. */
public interface GoogleMapSnapshot {
    void onSnapshotReady();
}
