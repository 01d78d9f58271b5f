package listeners;

/**
 * Listener type TedJobScheduler keeps for hotspot downloads; nothing calls it yet.
 */
public interface HotSpotDownableListener {
}
