package adlistener;

/**
 * A listener an AdContainer keeps for the ad view it holds; the container only stores it.
 */
public interface AdViewListener {
}
