package unnamed;

import java.util.Vector;

/**
 * Receives what an AdConnector request gives: the ad as a Vector, or an error code.
 */
public interface AdCallback
{
    /**
     * AdConnector calls both from its own request thread, not the UI thread.
     */
    void onAdsReceived(Vector data);

    /**
     * AdConnector gives -1 for an answer with no ad and -2 when unreachable.
     */
    void onAdsError(int error);
}
