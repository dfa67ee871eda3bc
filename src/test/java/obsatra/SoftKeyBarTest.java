/*
 * Drives one SoftKeyBar, built once on a 240x400 screen with an empty canvas, through its key,
 * pointer, paint and ad entry points. It judges the bar by the URLs it opens, read from
 * Phone.platformRequests, and by the action codes its MenuListener records. ad() builds each ad,
 * and fire() sets the highlighted banner, presses -5 and returns the URL that opens.
 */
package obsatra;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEMutableImage;

import mainapp.Phone;

/** The key, pointer and ad-slot rules of the banners and the full-screen ad, on a 240x400 screen. */
public class SoftKeyBarTest
{
    /**
     * Shared by all tests, so ads received in one test are still in the bar during the next.
     */
    private static SoftKeyBar bar;
    private static final Vector actions = new Vector();

    @BeforeClass
    public static void boot() throws Exception
    {
        Phone.boot();
        Canvas canvas = new Canvas()
        {
            protected void paint(Graphics g)
            {
            }
        };
        bar = SoftKeyBar.getInstance(MIDletBridge.getCurrentMIDlet(), 240, 400, canvas, new MenuListener()
        {
            public void onAction(int action)
            {
                actions.addElement(new Integer(action));
            }
        }, "Yes");
    }

    @Before
    public void clear()
    {
        actions.removeAllElements();
        // Emptied before each test so Phone.requested and the action list see only what that test
        // triggers.
        Phone.platformRequests.removeAllElements();
    }

    /**
     * Builds an ad the way onAdsReceived takes it: a 200x40 image, the click URL, an Integer 0 and
     * the type, Banner or FullScreenAdd.
     */
    private static Vector ad(String url, String type)
    {
        Vector ad = new Vector();
        ad.addElement(Image.createImage(200, 40));
        ad.addElement(url);
        ad.addElement(new Integer(0));
        ad.addElement(type);
        return ad;
    }

    /** What FIRE opens with the given banner highlighted. */
    private static String fire(boolean top, boolean bottom) throws InterruptedException
    {
        Phone.platformRequests.removeAllElements();
        bar.setDisplayFlags(top, bottom);
        bar.onKeyPressed(-5);
        // Phone.requested gives null when no request matching http comes within the wait, which is
        // how fire(false, false) shows that nothing opens.
        return Phone.requested("http", 1000);
    }

    @Test
    public void fireOpensTheHighlightedBannerTopFirst() throws Exception
    {
        bar.setFullScreenActive(false);
        bar.onAdsReceived(ad("http://one", "Banner"));
        bar.onAdsReceived(ad("http://two", "Banner"));
        String top = fire(true, true);
        assertEquals(top, fire(true, false));
        String bottom = fire(false, true);
        // Which banner sits on top depends on what earlier tests fed the shared bar, so either
        // order passes as long as the bottom shows the other one.
        assertTrue(top + " " + bottom, top.equals("http://one") ? bottom.equals("http://two") : bottom.equals("http://one"));
        assertNull(fire(false, false));

        bar.onAdsReceived(ad("http://three", "Banner"));
        assertEquals("banners take turns", "http://three", top.equals("http://one") ? fire(true, false) : fire(false, true));
        Vector shortReply = new Vector();
        shortReply.addElement("http://four");
        bar.onAdsReceived(shortReply);
        bar.onAdsReceived(ad("http://five", "Banner"));
        assertEquals("a short reply takes a turn", "http://five", top.equals("http://one") ? fire(true, false) : fire(false, true));
    }

    @Test
    public void theFullScreenAdTakesViewAndSkipByKeysAndTouch() throws Exception
    {
        bar.onAdsReceived(ad("http://full", "FullScreenAdd"));
        bar.setFullScreenActive(true);
        assertTrue(bar.paintFullScreenAd(Phone.recorder(new J2SEMutableImage(240, 400), new Vector(), null)));
        bar.onKeyPressed(-3);
        bar.onKeyPressed(-5);
        assertEquals("http://full", Phone.requested("http", 1000));
        bar.onKeyPressed(-4);
        bar.onKeyPressed(-4);
        bar.onKeyPressed(-3);
        bar.onKeyPressed(-5);
        bar.onKeyPressed(-4);
        bar.onKeyPressed(-5);
        assertEquals("[101, 101, 100]", actions.toString());

        actions.removeAllElements();
        bar.onPointerPressed(240 - 15, 15);
        bar.onPointerPressed(15, 15);
        bar.onPointerPressed(120, 200);
        assertEquals("skip at the top right, click at the top left", "[100, 101]", actions.toString());
        bar.setFullScreenActive(false);
        // MicroEmulator hands each platform request on from a thread of its own: all three opened
        // here are in before the next test clears them.
        for (int i = 0; i < 100 && Phone.platformRequests.size() < 3; i++)
        {
            Thread.sleep(20);
        }
    }

    @Test
    public void aTapOpensTheBannerUnderIt() throws Exception
    {
        bar.setFullScreenActive(false);
        bar.onAdsReceived(ad("http://a", "Banner"));
        bar.onAdsReceived(ad("http://b", "Banner"));
        // The banners are painted at 0,0 before tapping; y 20 falls in the top 40 pixels and y 380
        // in the bottom 40, the height of the ad images, while y 200 lies between them.
        bar.paintAd(Phone.recorder(new J2SEMutableImage(240, 400), new Vector(), null), 0, 0);
        String top = fire(true, false);
        // FIRE first learns which URL each slot shows, since that depends on earlier tests.
        String bottom = fire(false, true);
        Phone.platformRequests.removeAllElements();
        bar.onPointerPressed(120, 20);
        assertEquals(top, Phone.requested("http", 1000));
        Phone.platformRequests.removeAllElements();
        bar.onPointerPressed(120, 380);
        assertEquals(bottom, Phone.requested("http", 1000));
        Phone.platformRequests.removeAllElements();
        bar.onPointerPressed(120, 200);
        assertNull(Phone.requested("http", 500));
    }

    @Test
    public void imagesScaleByAveragingTheCoveredPixelsWeightedByAlpha()
    {
        // 250 x 15 / 100 = 37.5, cut down to 37.
        assertEquals(37, SoftKeyBar.percentOf(250, 15));
        int[] out = new int[1];
        SoftKeyBar.scaleImage(Image.createRGBImage(new int[] { 0xff000000, 0xffffffff }, 2, 1, true), 1, 1)
                .getRGB(out, 0, 1, 0, 0, 1, 1);
        // Black and white average per channel to (0 + 255) / 2 = 127, which is 0x7f.
        assertEquals(0xff7f7f7f, out[0]);
        SoftKeyBar.scaleImage(Image.createRGBImage(new int[] { 0xffff0000, 0x00000000 }, 2, 1, true), 1, 1)
                .getRGB(out, 0, 1, 0, 0, 1, 1);
        // Alpha averages to 0x7f while colour is weighted by alpha, so the transparent pixel adds
        // no black and red stays at 0xff.
        assertEquals("half transparent, still red", 0x7fff0000, out[0]);
    }
}
