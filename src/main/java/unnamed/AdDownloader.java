package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Fetches ads from the ad server at the JAD's STATS URL for the app's SMID. An ad comes as a GIF,
 * with its click URL in the AdClickUrl header and its type in the AdType header.
 */
public final class AdDownloader
{
    /** The size of a banner ad, asked for by download. */
    private static final int BANNER_WIDTH = 160;
    private static final int BANNER_HEIGHT = 32;

    /**
     * One banner ad as a Vector {Image, click URL, ...}, or null when none could be had.
     */
    public static Vector download(MIDlet midlet)
    {
        try
        {
            // getAppProperty gives null for a missing STATS or SMID, which goes into the URL as
            // the text "null".
            return request(midlet.getAppProperty("STATS"), midlet.getAppProperty("SMID"), "banner", BANNER_WIDTH, BANNER_HEIGHT);
        }
        catch (IOException e)
        {
            // A server out of reach and an answer with no ad both come back as null here.
            return null;
        }
    }

    /**
     * Asks for one ad of the given type and size. Returns {Image, click URL, first frame delay,
     * ad type}, or null for an answer other than 200 or a GIF that does not decode. Throws when
     * the server can't be reached.
     */
    static Vector request(String stats, String smid, String type, int width, int height) throws IOException
    {
        HttpConnection connection = (HttpConnection) Connector.open(stats + "?smid=" + smid + "&type=" + type
                + "&w=" + width + "&h=" + height);
        // The finally closes the connection on every path, the early nulls included.
        try
        {
            // A failure to connect throws IOException from here to the caller.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                return null;
            }
            GifDecoder decoder = new GifDecoder();
            // decode closes the stream.
            if (decoder.decode(connection.openDataInputStream()) != 0)
            {
                return null;
            }
            Vector ad = new Vector();
            ad.addElement(decoder.getFirstFrame());
            // getHeaderField gives null for a header that is absent, so both header entries may be
            // null.
            ad.addElement(connection.getHeaderField("AdClickUrl"));
            // Boxed, as a Vector holds only objects; this is frame 0's delay.
            ad.addElement(new Integer(decoder.getDelay(0)));
            ad.addElement(connection.getHeaderField("AdType"));
            return ad;
        }
        finally
        {
            connection.close();
        }
    }
}
