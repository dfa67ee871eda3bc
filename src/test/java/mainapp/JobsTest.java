/*
 * Drives RunOnLineMidlet end to end, one job per test: each test launches it from a JAD named for
 * the job with an IOF value, with the local ad server answering Yes or No or out of reach, then
 * presses keys and touches. Results are read from the current screen's class name, its painted
 * pixels and drawn strings, the URLs passed to platformRequest and the RMS records. Every wait is
 * a bounded poll, so a screen that never comes fails an assertion rather than hanging the run.
 */
package mainapp;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * One test a job, each through RunOnLineMidlet as MicroEmulator starts it from a JAD, driven
 * with the device's keys and touches against the ad-server stand-in.
 */
public class JobsTest
{
    private static final String CLICK = "http://www.adserver.example/click?";
    /**
     * Colour of the Play item when it is selected, so its pixel count tells whether Play is
     * selected.
     */
    private static final int SELECTED_PLAY = 0x00c800;

    /** How many pixels are light grey to white, as text is. */
    private static int light(int[] pixels)
    {
        int n = 0;
        for (int i = 0; i < pixels.length; i++)
        {
            // Each channel must exceed 0xa0, so 0xc0c0c0 counts while 0xa0a0a0 does not, as the
            // test is strict.
            if ((pixels[i] & 0xff0000) > 0xa00000 && (pixels[i] & 0xff00) > 0xa000 && (pixels[i] & 0xff) > 0xa0)
            {
                n++;
            }
        }
        return n;
    }

    /**
     * The mean x of the player's yellow pixels, or -1. The game draws its frames as this paints, so
     * a paint between a frame's background and its player is taken again.
     */
    private static int playerX() throws InterruptedException
    {
        for (int tries = 0; tries < 20; tries++)
        {
            int[] pixels = Phone.paint();
            int sum = 0;
            int n = 0;
            for (int i = 0; i < pixels.length; i++)
            {
                if ((pixels[i] & 0xffffff) == 0xffff00)
                {
                    // Pixels come row by row on a 176-wide screen, so i % 176 is the column: index
                    // 400 is column 48.
                    sum += i % 176;
                    n++;
                }
            }
            if (n > 0)
            {
                return sum / n;
            }
            Thread.sleep(5);
        }
        return -1;
    }

    /** Waits for the AdCanvas to show its ad in place of "Processing". */
    private static void adShown() throws Exception
    {
        assertTrue(Phone.waitFor("AdCanvas", 5000));
        // Up to 50 checks, 100 ms apart, for the ad to replace the Processing text.
        for (int i = 0; i < 50 && Phone.texts().contains("Processing"); i++)
        {
            Thread.sleep(100);
        }
        assertFalse(Phone.texts().contains("Processing"));
        // The commands come just after the ad.
        Thread.sleep(200);
    }

    /** Moves down from the first menu item to the given one and runs it with FIRE. */
    private static void runMenuItem(int item) throws InterruptedException
    {
        for (int i = 0; i < item; i++)
        {
            // Key -2 moves down one item, so item 3 means three moves and then FIRE (-5).
            Phone.key(-2);
        }
        Phone.key(-5);
    }

    private static void passSplash() throws Exception
    {
        passSplash(false);
    }

    /** Waits out the splash's delay, five seconds and more, then a key or a touch opens the menu. */
    private static void passSplash(boolean touch) throws Exception
    {
        assertTrue(Phone.waitFor("SplashCanvas", 5000));
        // Keys pressed before the splash's delay ends are ignored, so pressing starts only after
        // it.
        Thread.sleep(5000);
        // Presses every 200 ms, up to 20 times, until the splash is no longer current; GameState
        // is the menu.
        for (int i = 0; i < 20 && "SplashCanvas".equals(Phone.screen()); i++)
        {
            if (touch)
            {
                Phone.touch(88, 110);
            }
            else
            {
                Phone.key(-5);
            }
            Thread.sleep(200);
        }
        assertTrue(Phone.waitFor("GameState", 2000));
    }

    @Test
    public void adFirstStartShowsTheAdThenTheSplashAndTheMenu() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("AdFirst", "No", true);
        adShown();
        // Key -7 opens the full-screen ad's click URL but leaves the ad on screen.
        Phone.key(-7);
        assertTrue(Phone.requested(CLICK, 2000).endsWith("type=FullScreenAdd"));
        assertEquals("AdCanvas", Phone.screen());
        // The ad canvas is kept so the exit ad can be shown on it once the menu is reached.
        Displayable ad = Phone.display().getCurrent();
        Phone.key(-6);
        passSplash();
        // Each launch loads the app's classes with a class loader of its own, so the canvas is
        // reached by reflection instead of a cast.
        ad.getClass().getMethod("showExitAd").invoke(ad);
        adShown();
        // getDeclaredMethod with setAccessible reaches MicroEmulator's getCommands whether or not
        // it is public.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        String labels = "";
        for (Object command : (Vector) commands.invoke(ad))
        {
            labels += ((Command) command).getLabel() + " ";
        }
        assertEquals("the exit ad shown on the same canvas keeps only its own commands", "Click Exit ", labels);

        // With the server out of reach, a later launch that keeps its RMS must still reach the
        // splash and the menu.
        Phone.adServer(null);
        Phone.launch("AdFirst", "No", false);
        passSplash();
    }

    @Test
    public void askingStartSavesYesAndOtherwiseMakesTheSplashSkippable() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("Asking", "Ask", true);
        assertTrue(Phone.waitFor("SplashCanvas", 5000));
        Phone.key(-5);
        assertEquals("the splash waits out its delay", "SplashCanvas", Phone.screen());
        passSplash();

        Phone.adServer("Yes");
        Phone.launch("Asking", "Ask", false);
        assertTrue(Phone.waitFor("AdCanvas", 5000));
        // The server's Yes is saved as the first record of the CheckADD store.
        assertEquals("Yes", Phone.records("CheckADD").elementAt(0));

        // The server now answers No, yet the launch is expected to start with the ad, so the saved
        // Yes decides it.
        Phone.adServer("No");
        Phone.launch("Asking", "Ask", false);
        assertTrue("a later launch starts with the ad", Phone.waitFor("AdCanvas", 5000));
    }

    @Test
    public void menuMovesRunsAndOpensTheBanners() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("Menu", "Ask", true);
        passSplash();
        Thread.sleep(1000);
        // Moving up from the first menu item selects the top banner, and FIRE opens its click URL
        // while the menu stays.
        Phone.key(-1);
        Phone.key(-5);
        String top = Phone.requested(CLICK, 2000);
        assertTrue(top, top.endsWith("type=Banner"));
        assertEquals("the banner, not the menu item, takes FIRE", "GameState", Phone.screen());
        for (int i = 0; i < 5; i++)
        {
            Phone.key(-2);
        }
        // Cleared so that requested finds the bottom banner's URL and not the top one's again.
        Phone.platformRequests.removeAllElements();
        Phone.key(-5);
        String bottom = Phone.requested(CLICK, 2000);
        assertTrue(bottom.endsWith("type=Banner") && !bottom.equals(top));
        // Three moves up from the bottom banner leave Play unselected, and the fourth selects it.
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-1);
        assertEquals(0, Phone.count(Phone.paint(), SELECTED_PLAY));
        Phone.key(-1);
        assertTrue(Phone.count(Phone.paint(), SELECTED_PLAY) > 0);
        // A tap on an item only selects it, which moves the selection off Play.
        Phone.touch(88, 140);
        assertEquals("one tap selects", 0, Phone.count(Phone.paint(), SELECTED_PLAY));
        Phone.platformRequests.removeAllElements();
        // A tap at the top opens the top banner's URL, and only once.
        Phone.touch(88, 20);
        assertEquals(top, Phone.requested(CLICK, 2000));
        assertEquals(1, Phone.platformRequests.size());
    }

    @Test
    public void helpAndCompanyTextsShowAndReturnToTheMenu() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("Texts", "Ask", true);
        passSplash();
        Phone.key(-2);
        Phone.key(-5);
        // 0x0078dc marks Help as selected in the menu, so it must not appear on the help text.
        assertEquals(0, Phone.count(Phone.paint(), 0x0078dc));
        assertTrue(((String) Phone.texts().elementAt(0)).startsWith("In Rolly Jump"));
        Phone.key(-7);
        assertTrue("the menu shows Help selected", Phone.count(Phone.paint(), 0x0078dc) > 0);
        // The first tap selects the item at that spot and the second runs it, which shows the
        // company text.
        Phone.touch(88, 140);
        Phone.touch(88, 140);
        assertTrue(((String) Phone.texts().elementAt(0)).startsWith("The games have been"));
        // A tap at the lower right leaves the text and returns to the menu.
        Phone.touch(170, 215);
        assertTrue("the menu shows Company selected", Phone.count(Phone.paint(), 0xc87800) > 0);
    }

    @Test
    public void aboutShowsTheJadAndOpensThePrivacyPolicy() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("About", "Ask", true);
        passSplash();
        runMenuItem(3);
        // The version and vendor come from the JAD that Phone.launch writes.
        assertEquals("[About, Version 2.3.4, Developed By, Test Vendor]", Phone.texts().toString());
        Phone.platformRequests.removeAllElements();
        Phone.key(-5);
        assertNull("FIRE opens nothing until the button is toggled", Phone.requested("http", 500));
        // Key -1 toggles the button, after which FIRE opens Config.privacyPolicyUrl.
        Phone.key(-1);
        Phone.key(-5);
        assertEquals(Config.privacyPolicyUrl, Phone.requested("http", 2000));
    }

    @Test
    public void playShowsTheIntroThenTheGameToGameOverAndBack() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("Play", "Ask", true);
        passSplash(true);
        Phone.key(-5);
        assertTrue(Phone.waitFor("GameScreen", 2000));
        Thread.sleep(500);
        // More than 300 light pixels means text is drawn, and fewer than 100 after -7 means the
        // game has replaced it.
        assertTrue("the intro text shows", light(Phone.paint()) > 300);
        Phone.key(-7);
        Thread.sleep(500);
        assertTrue("the game replaces it", light(Phone.paint()) < 100);
        // The y of the on-screen keypad's left button is 220 less one small monospace line and 39
        // pixels, e.g. 169 for a 12-pixel font.
        int keypadLeftY = 220 - Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 39;
        int x = playerX();
        // Holding the touch for ten frames gives the player time to move more than 10 pixels.
        Phone.display().pointerPressed(62, keypadLeftY);
        Phone.frames(10);
        Phone.display().pointerReleased(62, keypadLeftY);
        int moved = playerX();
        assertTrue("the keypad's left moves the player " + x + " to " + moved, x != -1 && moved != -1 && Math.abs(moved - x) > 10);
        Phone.display().pointerPressed(88, 218);
        Phone.frames(10);
        // pressedButton is 1 while the drawn down button is held.
        assertEquals("a touch low on the drawn down button presses it", 1, Phone.field(Phone.display().getCurrent(), "pressedButton"));
        Phone.display().pointerReleased(88, 218);
        // Waits up to a minute for the game to end on its own and store one result in myresult.
        long end = System.currentTimeMillis() + 60000;
        while (Phone.records("myresult").isEmpty() && System.currentTimeMillis() < end)
        {
            Thread.sleep(200);
        }
        assertEquals(1, Phone.records("myresult").size());
        assertEquals("the level reached is stored", String.valueOf(Phone.field(Phone.display().getCurrent(), "level")),
                Phone.records("myresult").elementAt(0));
        Thread.sleep(300);
        Phone.platformRequests.removeAllElements();
        // FIRE on the game-over ad opens its click URL, and -4 then FIRE returns to the menu.
        Phone.key(-5);
        String view = Phone.requested(CLICK, 2000);
        assertTrue(view, view.endsWith("type=FullScreenAdd"));
        Phone.key(-4);
        Phone.key(-5);
        assertTrue(Phone.waitFor("GameState", 2000));

        Phone.key(-5);
        assertTrue(Phone.waitFor("GameScreen", 2000));
        Thread.sleep(500);
        x = playerX();
        // There is no intro this time, so the game takes the right key at once.
        Phone.press(-4, true);
        Phone.frames(10);
        Phone.press(-4, false);
        moved = playerX();
        assertTrue("a second play starts the game at once, and the right key moves the player",
                x != -1 && moved != -1 && Math.abs(moved - x) > 10);

        Object left = Phone.display().getCurrent();
        Phone.key(-7);
        assertTrue(Phone.waitFor("GameState", 2000));
        // Polls until frameCount stays the same over 500 ms, which shows the left game has
        // stopped, for up to a minute.
        end = System.currentTimeMillis() + 60000;
        int frames = -1;
        while (frames != Phone.field(left, "frameCount") && System.currentTimeMillis() < end)
        {
            frames = Phone.field(left, "frameCount");
            Thread.sleep(500);
        }
        assertEquals("a game left for the menu ends with no game over", 1, Phone.records("myresult").size());
        Phone.key(-5);
        assertTrue(Phone.waitFor("GameScreen", 2000));
        Object game = Phone.display().getCurrent();
        frames = Phone.field(game, "frameCount");
        Thread.sleep(1000);
        // The same GameScreen object must still be current and drawing new frames.
        assertTrue("Play after a game left runs a new game", game == Phone.display().getCurrent() && Phone.field(game, "frameCount") > frames);
    }

    @Test
    public void exitShowsTheExitAdInAdFirstModeAndOtherwiseEndsAtOnce() throws Exception
    {
        Phone.adServer("No");
        Phone.launch("Exit", "Ask", true);
        passSplash();
        runMenuItem(4);
        // With IOF Ask, Exit (item 4) ends the app at once and leaves a List current.
        assertTrue(Phone.waitFor("List", 2000));

        // With IOF No the app starts with the ad, and Exit shows the exit ad before the app ends.
        Phone.launch("Exit", "No", true);
        adShown();
        Phone.key(-6);
        passSplash();
        runMenuItem(4);
        adShown();
        Phone.key(-7);
        assertTrue(Phone.requested(CLICK, 2000).endsWith("type=FullScreenAdd"));
        Phone.key(-6);
        assertTrue(Phone.waitFor("List", 2000));
    }
}
