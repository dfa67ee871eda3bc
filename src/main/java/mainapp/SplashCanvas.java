/*
 * Shows a timed splash before the menu. frameCount counts paint calls, not timer ticks. The first
 * two paints show mainImage at the bottom and later paints show the splash and name images. After
 * skipDelay paints, a skippable splash adds a prompt bar, and a key or touch then stops the timer
 * and opens the menu through the owner. A LogoTask runs every second from construction until
 * stopLogoTimer cancels it.
 */
package mainapp;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageScaler;

public final class SplashCanvas extends Canvas
{
    private Image splashImage;
    private Image mainImage;
    private Image nameImage;
    private Timer logoTimer;
    private RunOnLineMidlet owner;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int frameCount = 0;
    private int screenWidth;
    private int screenHeight;
    public boolean canSkip = false;
    /**
     * Compared with frameCount, which paint increments first, so the prompt appears from the sixth
     * paint.
     */
    private int skipDelay = 5;
    private int nameX;
    private int nameY;
    private int nameAnchor;
    private int bottomPadding = 0;

    public SplashCanvas(RunOnLineMidlet owner,boolean canSkip)
    {
        setFullScreenMode(true);
        this.canSkip = canSkip;
        this.owner = owner;
        screenHeight = getHeight();
        screenWidth = getWidth();

        bottomPadding = ImageScaler.scale(screenHeight, 7);

        nameX = screenWidth/2;
        nameY = 20;
        nameAnchor = Graphics.TOP|Graphics.HCENTER;

        try
        {
            splashImage = Image.createImage("/res/splash/Splash.png");
            mainImage = Image.createImage("/res/splash/main.png");
            nameImage = Image.createImage("/res/splash/name.png");
           
            // The images keep their own size only on a 240 by 320 screen. Otherwise the splash and
            // main images are stretched to the screen, and the name image to 20 pixels less than
            // the width and a quarter of the height.
            if (screenHeight != 320 || screenWidth != 240)
            {
                System.out.println("scale image");
                splashImage = ImageScaler.scaleImage(splashImage, screenWidth, screenHeight);
                mainImage = ImageScaler.scaleImage(mainImage, screenWidth, screenHeight);
                nameImage = ImageScaler.scaleImage(nameImage, (screenWidth-20),screenHeight/4);
            }
        }
        catch (Exception e)
        {
        }
        // logoTimer is always null at this point, so each splash starts its own timer, which fires
        // at once and then every 1000 ms.
        if (logoTimer == null)
        {
            logoTimer = new Timer();
            logoTimer.schedule(new LogoTask(this), 0, 1000);
        }
    }

    /**
     * Cancels and clears the timer, so a later call does nothing. RunOnLineMidlet calls it when an
     * ad replaces the splash.
     */
    void stopLogoTimer()
    {
        System.out.println("call logo");
        if (logoTimer != null)
        {
            logoTimer.cancel();
            logoTimer = null;
        }
    }

    public final void paint(Graphics g)
    {
        g.setFont(font);
        frameCount++;
        g.setColor(0xffffff);
        g.fillRect(0,0,screenWidth,screenHeight);

        if (splashImage != null && frameCount > 2)
        {
            g.drawImage(splashImage,screenWidth/2,screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
            if(nameImage != null)
             g.drawImage(nameImage,nameX, nameY, nameAnchor);
        }

        if (frameCount <= 2 && mainImage != null)
        {
            g.drawImage(mainImage, screenWidth/2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (canSkip && frameCount > skipDelay)
        {
            // Screens wider than 128 pixels get the touch prompt in a bar of font height plus
            // bottomPadding. Narrower screens get a key-only prompt in a bar of font height plus
            // 5.
            if (screenWidth > 128)
            {
                g.setColor(0);

                g.fillRect(0, screenHeight - (font.getHeight() + bottomPadding), screenWidth, font.getHeight() + bottomPadding);

                g.setColor(0xffffff);
                g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (font.getHeight() +10), Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
                g.setColor(0);

                g.fillRect(0, screenHeight - (font.getHeight() + 5), screenWidth, font.getHeight() + 5);

                g.setColor(0xffffff);
                g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        if (frameCount > skipDelay)
        {
            // A touch after the delay sets touchMode even when the splash cannot be skipped. Only
            // a skippable splash then moves on.
            GameState.touchMode = true;
            if (canSkip)
            {
                stopLogoTimer();
                owner.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        if (frameCount > skipDelay && canSkip)
        {
            stopLogoTimer();
            owner.callMainCanvas();
        }
    }
}
