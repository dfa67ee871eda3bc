package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Asks the ad server for a full-screen ad of the screen's size and hands the answer to its
 * callback: the ad, or error -1 when the answer holds none and -2 when the server can't be
 * reached.
 */
public final class AdConnector implements Runnable
{
    /**
     * Kept as text, as it only goes into the request's query string.
     */
    private final String smid;
    private final int width;
    private final int height;
    private final String stats;
    private final AdCallback callback;

    public AdConnector(MIDlet midlet, int smid, int width, int height, String stats, AdCallback callback)
    {
        this.smid = String.valueOf(smid);
        this.width = width;
        this.height = height;
        this.stats = stats;
        this.callback = callback;
    }

    /**
     * true starts one request on a thread of its own; false starts none.
     */
    public final void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            // Each call with true starts another thread, so two calls make two requests and two
            // callbacks.
            new Thread(this).start();
        }
    }

    public final void run()
    {
        try
        {
            Vector ad = AdDownloader.request(stats, smid, "full", width, height);
            if (ad == null)
            {
                callback.onAdsError(-1);
            }
            else
            {
                // The Vector is {Image, click URL, first frame delay, ad type}, as
                // AdDownloader.request builds it.
                callback.onAdsReceived(ad);
            }
        }
        catch (IOException e)
        {
            // A server out of reach, as opposed to -1 for an answer holding no ad.
            callback.onAdsError(-2);
        }
    }
}
