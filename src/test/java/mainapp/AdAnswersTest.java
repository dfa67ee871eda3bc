/*
 * Checks the ad classes against the local ad server that Phone starts or stops: AdsFetcher's Yes
 * or No answer, AdConnector's full-screen ad or error code, and AdDownloader's banner. AdConnector
 * answers on a thread of its own, so ask gathers its callback into answers and polls for it.
 */
package mainapp;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AdCallback;
import unnamed.AdConnector;
import unnamed.AdDownloader;

/** What the ad classes answer when the server says Yes or No, serves an ad, or can't be reached. */
public class AdAnswersTest
{
    private static final String STATS = "http://www.adserver.example/adstats";
    private final Vector answers = new Vector();

    /**
     * A MIDlet must be current before ask or download can pass MIDletBridge.getCurrentMIDlet() on.
     */
    @BeforeClass
    public static void boot() throws Exception
    {
        Phone.boot();
    }

    /**
     * Each test ends with the server stopped, so the next test is out of reach unless it starts a
     * server of its own.
     */
    @After
    public void stop() throws IOException
    {
        Phone.adServer(null);
    }

    private Object ask(int width, int height) throws InterruptedException
    {
        new AdConnector(MIDletBridge.getCurrentMIDlet(), 77, width, height, STATS, new AdCallback()
        {
            public void onAdsReceived(Vector data)
            {
                answers.addElement(data);
            }

            public void onAdsError(int error)
            {
                answers.addElement(new Integer(error));
            }
        }).setEnabled(true);
        // Up to 100 waits of 50 ms, five seconds in all, and null comes back if no callback
        // arrived.
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(50);
        }
        return answers.isEmpty() ? null : answers.elementAt(0);
    }

    @Test
    public void theFetcherGivesTheServersAnswerAndFailsOutOfReach() throws Exception
    {
        Phone.adServer("No");
        assertEquals("No", AdsFetcher.getInstance().fetchAdsEnabled());
        Phone.adServer(null);
        try
        {
            AdsFetcher.getInstance().fetchAdsEnabled();
            fail();
        }
        catch (IOException expected)
        {
        }
    }

    @Test
    public void theConnectorHandsOnAFullScreenAdOfTheScreensSize() throws Exception
    {
        Phone.adServer("No");
        Vector ad = (Vector) ask(120, 90);
        assertEquals(120, ((Image) ad.elementAt(0)).getWidth());
        assertEquals(90, ((Image) ad.elementAt(0)).getHeight());
        assertTrue(((String) ad.elementAt(1)).startsWith("http://www.adserver.example/click?"));
        assertEquals("FullScreenAdd", ad.elementAt(3));

        Vector banner = AdDownloader.download(MIDletBridge.getCurrentMIDlet());
        assertTrue(((String) banner.elementAt(1)).endsWith("type=Banner"));
    }

    @Test
    public void theConnectorGivesMinusOneForNoAdAndMinusTwoOutOfReach() throws Exception
    {
        Phone.adServer("No");
        // A 0 by 0 ad gives an answer with no GIF that decodes, so request returns null and the
        // connector reports -1.
        assertEquals("an answer with no GIF", new Integer(-1), ask(0, 0));
        // answers keeps the first result, so without clearing it the next ask would return -1
        // again.
        answers.removeAllElements();
        Phone.adServer(null);
        assertEquals(new Integer(-2), ask(120, 90));
        assertNull(AdDownloader.download(MIDletBridge.getCurrentMIDlet()));
    }
}
