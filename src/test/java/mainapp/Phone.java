package mainapp;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

/**
 * Test helper: the ad-server stand-in, and RunOnLineMidlet launched by MicroEmulator's Headless
 * host in this JVM, each launch with a class loader of its own, driven with keys and touches.
 */
public final class Phone
{
    /**
     * Headless reports each platformRequest as a message with a fixed prefix; the URL after it is
     * kept here.
     */
    public static final Vector platformRequests = new Vector();
    private static HttpServer server;
    private static int port = 0;

    static
    {
        // Registered once for the JVM; every launch's requests land in the same Vector, so launch
        // clears it.
        Message.addListener((level, title, text, throwable) -> {
            String prefix = "MIDlet requests that the device handle the following URL: ";
            if (text != null && text.startsWith(prefix))
            {
                platformRequests.addElement(text.substring(prefix.length()));
            }
        });
    }

    /** Launches the MIDlet once, with no ad server, if nothing has yet: the device is then set up. */
    public static void boot() throws Exception
    {
        // Only the first call launches; later ones find a current MIDlet.
        if (MIDletBridge.getCurrentMIDlet() == null)
        {
            adServer(null);
            launch("Boot", "Ask", true);
        }
    }

    /** Starts the stand-in answering AdsFetcher with adsEnabled, or stops it for null. */
    public static void adServer(String adsEnabled) throws IOException
    {
        if (server != null)
        {
            // stop(0) closes at once, without waiting for exchanges in progress.
            server.stop(0);
            server = null;
        }
        if (adsEnabled != null)
        {
            server = AdServer.start(port, adsEnabled);
            port = server.getAddress().getPort();
        }
        // With the server stopped its port refuses, as an ad server out of reach does.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port == 0 ? 9 : port));
    }

    /**
     * Launches the MIDlet from a JAD with the given IOF. A first launch starts with empty RMS, as a
     * new install does; a later one keeps what the earlier launches saved.
     */
    public static void launch(String name, String iof, boolean firstLaunch) throws Exception
    {
        launch(name, iof, firstLaunch, true);
    }

    private static void launch(String name, String iof, boolean firstLaunch, boolean again) throws Exception
    {
        if (firstLaunch)
        {
            // Deleting MicroEmulator's home folder empties the file RMS, as a new install has.
            deleteTree(new File(System.getProperty("user.home"), ".microemulator"));
        }
        // A new JAD each launch, so its name and IOF are this launch's.
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad))
        {
            // SMID 77, STATS, version 2.3.4 and Test Vendor are the values the tests check
            // against.
            out.write("MIDlet-1: " + name + ", , mainapp.RunOnLineMidlet\nMIDlet-Name: " + name
                    + "\nMIDlet-Vendor: Test Vendor\nMIDlet-Version: 2.3.4\nSMID: 77\n"
                    + "STATS: http://www.adserver.example/adstats\nIOF: " + iof + "\n");
        }
        platformRequests.removeAllElements();
        // The previous MIDlet ends first, as on a phone, and MicroEmulator ends its threads.
        if (MIDletBridge.getCurrentMIDlet() != null)
        {
            MIDletBridge.destroyMIDletContext(MIDletBridge.getMIDletContext(MIDletBridge.getCurrentMIDlet()));
        }
        // Up to 100 waits of 100 ms, ten seconds, for MicroEmulator's terminator thread to end
        // before the next start.
        for (int i = 0; i < 100 && terminating(); i++)
        {
            Thread.sleep(100);
        }
        Headless.main(new String[] { "--rms", "file", "--appclasspath", new File("target/classes").getAbsolutePath(),
                "mainapp.RunOnLineMidlet", "--propertiesjad", jad.getAbsolutePath() });
        // MicroEmulator, started many times in one JVM, now and then starts a MIDlet whose splash
        // Timer never runs (about one launch in thirty here), so the splash is never painted; such
        // a launch is made once more, and only once, so a splash that never paints still fails.
        for (int i = 0; i < 40 && splashUnpainted(); i++)
        {
            // Up to 40 waits of 50 ms, two seconds, for a first paint.
            Thread.sleep(50);
        }
        if (again && splashUnpainted())
        {
            System.err.println("Launching " + name + " once more: its splash is never painted");
            // again is false, so this launch is the last try.
            launch(name, iof, firstLaunch, false);
        }
    }

    private static boolean splashUnpainted() throws Exception
    {
        Displayable current = display().getCurrent();
        // frameCount 0 on the splash means it was never painted.
        return current != null && current.getClass().getSimpleName().equals("SplashCanvas") && field(current, "frameCount") == 0;
    }

    private static boolean terminating()
    {
        // Room for ten more threads than counted, since enumerate drops any past the array's end.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++)
        {
            if (threads[i].getName().startsWith("MIDletThreadsTerminator"))
            {
                return true;
            }
        }
        return false;
    }

    private static void deleteTree(File file)
    {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        for (int i = 0; children != null && i < children.length; i++)
        {
            deleteTree(children[i]);
        }
        file.delete();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static String screen()
    {
        Displayable current = display().getCurrent();
        return current == null ? "" : current.getClass().getSimpleName();
    }

    /** Waits up to ms for the named screen to be current. */
    static boolean waitFor(String screen, long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        while (!screen.equals(screen()) && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        return screen.equals(screen());
    }

    static void key(int keyCode) throws InterruptedException
    {
        press(keyCode, true);
        // 150 ms held and 150 ms after, so each key takes 300 ms and the MIDlet has time to handle
        // it.
        Thread.sleep(150);
        press(keyCode, false);
        Thread.sleep(150);
    }

    /** Presses or releases the device button with the key code, as a user does. */
    static void press(int keyCode, boolean down)
    {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++)
        {
            J2SEButton button = (J2SEButton) buttons.elementAt(i);
            if (button.getKeyCode() == keyCode)
            {
                if (down)
                {
                    input.buttonPressed(button, '\0');
                }
                else
                {
                    input.buttonReleased(button, '\0');
                }
                return;
            }
        }
        // An unknown code throws rather than pressing nothing, so a wrong code fails the test.
        throw new IllegalArgumentException("no button with key code " + keyCode);
    }

    static void touch(int x, int y) throws InterruptedException
    {
        // Press and release at the same point: a tap, not a drag.
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    /**
     * Waits while the game on screen draws n frames more, however fast the machine runs it, or
     * five seconds at most, so a game that stops fails the check that follows.
     */
    static void frames(int n) throws Exception
    {
        Object game = display().getCurrent();
        // At frameCount 40 and n 10 it waits for 50.
        int end = field(game, "frameCount") + n;
        long timeout = System.currentTimeMillis() + 5000;
        while (field(game, "frameCount") < end && System.currentTimeMillis() < timeout)
        {
            Thread.sleep(5);
        }
    }

    /**
     * A Graphics that draws on image and adds each string it draws to texts, and its y to ys
     * where that is not null.
     */
    public static Graphics recorder(J2SEMutableImage image, final Vector texts, final Vector ys)
    {
        Graphics2D g = (Graphics2D) image.getImage().getGraphics();
        g.setClip(0, 0, image.getWidth(), image.getHeight());
        return new J2SEDisplayGraphics(g, image)
        {
            public void drawString(String text, int x, int y, int anchor)
            {
                texts.addElement(text);
                if (ys != null)
                {
                    ys.addElement(new Integer(y));
                }
                // The string is still drawn, so pixels and texts come from the same paint.
                super.drawString(text, x, y, anchor);
            }
        };
    }

    /** Paints the current screen as it is now; gives its ARGB pixels row by row. */
    static int[] paint(Vector texts)
    {
        Displayable current = display().getCurrent();
        // A new image each call, so nothing from an earlier paint stays.
        J2SEMutableImage image = new J2SEMutableImage(current.getWidth(), current.getHeight());
        display().paint(recorder(image, texts, null));
        return image.getData();
    }

    static int[] paint()
    {
        return paint(new Vector());
    }

    static Vector texts()
    {
        Vector texts = new Vector();
        paint(texts);
        return texts;
    }

    /** Waits up to ms for the URL's prefix to reach platformRequest; gives the URL or null. */
    public static String requested(String prefix, long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        // A do-while checks at least once, so ms 0 still finds a URL already requested.
        do
        {
            for (int i = 0; i < platformRequests.size(); i++)
            {
                String url = (String) platformRequests.elementAt(i);
                if (url.startsWith(prefix))
                {
                    return url;
                }
            }
            Thread.sleep(50);
        }
        while (System.currentTimeMillis() < end);
        return null;
    }

    /** The records of the launched suite's RecordStore, as text. */
    static Vector records(String store) throws Exception
    {
        Vector texts = new Vector();
        RecordStore records = MIDletBridge.getRecordStoreManager().openRecordStore(store, true);
        // Record IDs start at 1 and run to getNextRecordID - 1.
        for (int id = 1; id < records.getNextRecordID(); id++)
        {
            texts.addElement(new String(records.getRecord(id)));
        }
        records.closeRecordStore();
        return texts;
    }

    /** The value of the object's int field of the name, private or not. */
    static int field(Object object, String name) throws Exception
    {
        // getDeclaredField finds only the class's own fields, not inherited ones.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(object);
    }

    /** How many pixels of the painted screen have the colour, alpha aside. */
    static int count(int[] pixels, int rgb)
    {
        int n = 0;
        for (int i = 0; i < pixels.length; i++)
        {
            if ((pixels[i] & 0xffffff) == rgb)
            {
                n++;
            }
        }
        return n;
    }
}
