/*
 * Draws and drives the main menu and its sub-screens, and the state value decides what paint and
 * the input handlers do. The constructor loads and scales the images, then lays out the menu
 * between the ad banner's top and bottom heights. drawMainMenu and findItemAt both walk that
 * layout from menuTop, so a touch maps to the row drawn there. Key presses move the selection,
 * scroll text or toggle the privacy item, and they also go to the banner unless touchMode is set;
 * touches and drags are turned into the same key codes.
 */
package mainapp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.MenuListener;
import obsatra.SoftKeyBar;
import unnamed.AppInfo;
import unnamed.ImageScaler;
import unnamed.ScrollingText;

/**
 * Main menu canvas. state 1 is the menu, 2 help text, 3 company text, 4 scores and 5 about. Every
 * state other than 1 paints the back button while touchMode is set.
 */
public final class GameState extends Canvas implements MenuListener
{
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Set by a touch on the splash. While true, the touch buttons are drawn and key presses are
     * not forwarded to adsBanner.
     */
    public static boolean touchMode  = false;
    /**
     * Indexed by menu row in drawing order. keyPressed runs row 0 as the game, 1 as the help text,
     * 2 as the company text, 3 as About and 4 as exit.
     */
    private Image[] selectedImages = new Image[5];
    private Image[] unselectedImages = new Image[5];
    private Image background;
    private Image privacyImage;
    private Image privacyImageSelected;
    /**
     * A translucent full-screen layer painted over the background. It is static, so the last
     * GameState built sets it for every instance.
     */
    public static Image overlayImage;
    private static Image backButtonImage;

    /**
     * Top of the first menu row, set in the constructor and read by drawMainMenu and findItemAt.
     */
    private int menuTop = 0;
    private int screenWidth;
    private int screenHeight;
    private int itemGap = 5;
    private SoftKeyBar adsBanner;
    /**
     * Heights the banner takes at the top and at the bottom of the screen. Content is placed
     * between them.
     */
    private int bannerTop;
    private int bannerHeight;
    private ScrollingText textView;
    private boolean privacySelected = false;
 
    private int selectedIndex = 0;
    private int state = 1;

    private String[] scoreNames = new String[5];
    private String[] scoreLabels = new String[5];
    
    private long[] scores = new long[5];

    private int itemWidth = 0;
    /**
     * Written by drawAbout on each About paint and read by pointerPressed, so a tap is tested
     * against where the image was last drawn.
     */
    private int privacyTop = 0;
    /**
     * pointerDragged compares the pointer with the press point, not with the previous drag point.
     */
    private int lastPointerY = 0;
    private int dragCount = 0;

    public GameState()
    {
        // Full-screen mode is set before the size is read, so screenWidth and screenHeight cover
        // the whole display.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();

        // The banner receives the midlet's checkAddValue, so that value must be settled before
        // this constructor runs.
        adsBanner = SoftKeyBar.getInstance(RunOnLineMidlet.midlet, screenWidth, screenHeight, this, this,RunOnLineMidlet.checkAddValue);
        textView = new ScrollingText();
        adsBanner.resetBackground(0xffffff);
        int labelHeight = ImageScaler.scale(screenHeight, 12);

        // Any exception skips the rest of the loading and scaling, and the constructor then goes
        // on with the layout.
        try
        {
            selectedImages[0] = Image.createImage("/res/menu/play_slc.png");
            selectedImages[1] = Image.createImage("/res/menu/help_slc.png");
            selectedImages[2] = Image.createImage("/res/menu/disc_slc.png");
            selectedImages[3] = Image.createImage("/res/menu/abou_slc.png");
            selectedImages[4] = Image.createImage("/res/menu/exit_slc.png");
          
            unselectedImages[0] = Image.createImage("/res/menu/play_ung.png");
            unselectedImages[1] = Image.createImage("/res/menu/help_ung.png");
            unselectedImages[2] = Image.createImage("/res/menu/disc_ung.png");
            unselectedImages[3] = Image.createImage("/res/menu/abou_ung.png");
            unselectedImages[4] = Image.createImage("/res/menu/exit_ung.png");
          
            background = Image.createImage("/bg.png");
            backButtonImage = Image.createImage("/res/game/Sback.png");
            backButtonImage = ImageScaler.scaleImage(backButtonImage, ImageScaler.scale(screenWidth,30), ImageScaler.scale(screenHeight, 15));
            overlayImage = createTransparentImage();

            // Half the width the loop below scales the selected images to. findItemAt uses it as a
            // half-width.
            itemWidth = ImageScaler.scale(screenWidth, 85) / 2;
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");
          

            // drawMainMenu advances rows by the selected image's height whichever image it draws,
            // so both sets are given the same labelHeight.
            for (int i = 0; i < selectedImages.length; i++)
            {
                selectedImages[i] = ImageScaler.scaleImage(selectedImages[i],ImageScaler.scale(screenWidth, 85) , labelHeight);
                unselectedImages[i] = ImageScaler.scaleImage(unselectedImages[i], ImageScaler.scale(screenWidth, 65), labelHeight);
            }
           
        }
        catch(Exception e) { }

        bannerTop = adsBanner.getAdHeight();
        bannerHeight = adsBanner.getBottomHeight();

        itemGap = ImageScaler.scale(screenHeight, 2);
        // Room left for content between the two banner heights. The text view gets this minus 10
        // and starts 6 pixels below bannerTop.
        int textAreaHeight = screenHeight - (bannerTop + bannerHeight);
      
        textView.setDimension(ImageScaler.scale(screenWidth, 96), textAreaHeight - 10);

        textView.setLocation(ImageScaler.scale(screenWidth, 6), bannerTop + 6);

        // Centring uses labelHeight plus itemGap per row, the scaled image heights that
        // drawMainMenu steps by. For example, labelHeight 38 and itemGap 6 give 220 for five rows.
        int menuHeight = (labelHeight+itemGap) * selectedImages.length;
        
        // Centres the menu in the content area when it fits; otherwise the menu starts at
        // bannerTop. Example: textAreaHeight 300, menuHeight 220 and bannerTop 40 give (300-220)/2
        // = 40, plus 40, so menuTop is 80.
        if (textAreaHeight>menuHeight)
        {
            menuTop = (textAreaHeight-menuHeight)/2;
            menuTop += bannerTop;
        }
        else
        {
            menuTop = bannerTop;
        }

        resetScores();
    }

    /**
     * Fills all five score rows with *** and 0, which drawScores then shows.
     */
    private void resetScores()
    {
        for (int i = 0;i<5; i++)
        {
            scoreNames[i] = "***";
            scoreLabels[i] = "***";
            scores[i] = 0;
        }
    }

    /**
     * Paints back to front: white fill, background, overlay, the state's content, the banner, then
     * the back button. The banner therefore covers the content, and the back button covers the
     * banner.
     */
    protected final void paint(Graphics g)
    {
        g.setColor(0x0ffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(background, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);

        if(overlayImage != null) { 
            g.drawImage(overlayImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        if (state == 1)
        {
            drawMainMenu(g);
        }
        else if (state == 2)
        {
            drawHelp(g);
            // Resets the clip to the whole screen so the banner and back button painted next are
            // drawn in full.
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        else if (state == 3)
        {
            drawDescription(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        else if (state == 4)
        {
            drawScores(g);
        }
        else if (state == 5)
        {
            drawAbout(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        adsBanner.setFullScreenActive(false);
        adsBanner.paintAd(g,0, 0);

        // The back button appears only away from the menu and only in touch mode, in the
        // bottom-right corner that pointerPressed tests.
        if (state != 1) {
            if(touchMode) {
              g.drawImage(backButtonImage, screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
            }
        }
    }

    /**
     * Rows stack from menuTop, each advanced by the selected image's height plus itemGap, which
     * are the same steps findItemAt uses.
     */
    private void drawMainMenu(Graphics g)
    {
        int yPos = menuTop;

        for (int i = 0;i<selectedImages.length; i++)
        {
            if (i == selectedIndex) {
                g.drawImage(selectedImages[i],screenWidth/2,yPos,Graphics.TOP | Graphics.HCENTER);
            }
            else {
                g.drawImage(unselectedImages[i],screenWidth/2,yPos,Graphics.TOP | Graphics.HCENTER);
            }
            yPos += selectedImages[i].getHeight() + itemGap;
        }
    }

    /**
     * Fills every pixel with one ARGB value whose alpha byte 0x55 makes it about one third opaque;
     * passing true keeps that alpha. The post-decrement loop visits indices length-1 down to 0.
     */
    private Image createTransparentImage()
    {
        int argb[] = new int[screenWidth * screenHeight];
        int len = argb.length;
        while (len-- != 0)
        {
            argb[len] = 0x550000FF;
        }

        return Image.createRGBImage(argb, screenWidth, screenHeight, true);
    }

    private void drawHelp(Graphics g)
    {
        textView.paint(g);
    }

    /**
     * Names of 15 or more characters are cut to their first 12 plus "...", so a 16-character name
     * shows as 15 characters, while a 14-character name is shown whole.
     */
    private void drawScores(Graphics g)
    {
        int y = bannerTop + 10;

        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString("Name", 5, y, Graphics.LEFT | Graphics.TOP);
        g.drawString("Score", screenWidth - 5, y, Graphics.RIGHT | Graphics.TOP);
        y += font.getHeight() + 10;

        for(int i = 0; i<5; i++) 
        {
            String str = "";
            if(scoreNames[i].length() >= 15) {
              str = scoreNames[i].substring(0, 12).concat("...");
            }
            else {
              str = scoreNames[i];
            }

            g.drawString(str, 5, y, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + scores[i] , screenWidth - 5, y, Graphics.RIGHT | Graphics.TOP);
            y += font.getHeight() + itemGap;
        }
    }

    private void drawDescription(Graphics g)
    {
        textView.paint(g);
    }

    /**
     * Four text lines sit 5 pixels apart above the privacy image, starting high enough to leave
     * room for it. Example: screenHeight 320, font height 15 and image height 40 give startY
     * 160-(30+40) = 90, lines at 90, 110, 130 and 150, and privacyTop 170.
     */
    private void drawAbout(Graphics g)
    {
        int startY = 0;
        if (privacyImage != null)
        {
            startY = (screenHeight / 2) - ((font.getHeight() << 1) + privacyImage.getHeight());
        }
        else
        {
            startY = (screenHeight / 2) - (font.getHeight() << 1);
        }


        g.drawString(AppInfo.appName, screenWidth / 2, startY, Graphics.TOP | Graphics.HCENTER);

        g.drawString(AppInfo.version, screenWidth / 2, startY + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);

        g.drawString("Developed By", screenWidth / 2, startY + (2 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);

        g.drawString(AppInfo.vendor, screenWidth / 2, startY + (3 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);

        privacyTop = startY + (4 * (font.getHeight() + 5));

        if(privacyImage != null) 
        {

          // When privacySelected is true the _sel image is drawn, otherwise the plain image. FIRE
          // opens the link only when it is true.
          if(privacySelected)
          {
              g.drawImage(privacyImageSelected, screenWidth / 2,startY + (4 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);
          }
          else
          {
              g.drawImage(privacyImage, screenWidth / 2, startY + (4 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);
          }
        }
    }

    /**
     * Acts on the key code for the current state, then forwards the same code to the banner unless
     * touchMode is set, and repaints. -7 returns any sub-screen to the menu; the back button sends
     * the same code.
     */
    protected final void keyPressed(int keyCode)
    {
       
        switch (keyCode)
        {
            case -7:
                {
                    if (state != 1)
                    {
                        state = 1;
                    }
                    break;
                }
            case -5:
                {
                    // Menu items run only when the banner display mode is -1. The key still
                    // reaches the banner below while touchMode is false.
                    if (state==1 && adsBanner.getDisplayMode() == -1) {
                        if (selectedIndex == 0) {
                            RunOnLineMidlet.midlet.callGameCanvas();
                        }
                        else if (selectedIndex == 1) {
                            textView.setText(Config.gameDescription);
                            state = 2;
                        }
                        else if (selectedIndex == 2) {
                            textView.setText(Config.companyDescription);
                            state = 3;
                        }
                        else if (selectedIndex == 3) {
                            // About always opens with the privacy item unselected.
                            privacySelected=false;
                            state = 5;
                        }
                        else if (selectedIndex == 4) {
                            RunOnLineMidlet.midlet.midpStop();
                        }
                        else if (selectedIndex == 5) {
                        }
                    }
                    else if (state == 5)
                    {
                        if (privacySelected)
                        {
                            RunOnLineMidlet.midlet.iOpenUrl(Config.privacyPolicyUrl);
                        }
                    }
                    break;
                }
            case -2:
                {
                    // Moving the selection passes (false, false) to the banner. Down on the last
                    // row keeps the selection and passes (false, true).
                    if (state == 1)
                    {

                        // Go down menu.
                        if (selectedIndex < selectedImages.length - 1)
                        {
                            selectedIndex++;
                            adsBanner.setDisplayFlags(false, false);
                        }
                        else {
                                adsBanner.setDisplayFlags(false, true);
                              }
                    }
                    else if (state == 2 || state == 3)
                    {
                        // Scroll down text.
                        textView.scrollDown();
                        // Passes (false, true) on every press, whether or not the text moved.
                        adsBanner.setDisplayFlags(false, true);
                    }
                    else if (state == 4)
                    {
                        adsBanner.setDisplayFlags(false, true);
                    }
                    else if (state == 5)
                    {
                        // In About, both up and down toggle privacySelected.
                        if (privacySelected)
                        {
                            privacySelected = false;
                            adsBanner.setDisplayFlags(false, true);
                        }
                        else
                        {
                            privacySelected = true;
                            adsBanner.setDisplayFlags(false, false);
                        }
                    }
                    break;
                }
            case -1:
                {
                    // Mirrors the down case: a move passes (false, false), and up on the first row
                    // passes (true, false).
                    if (state == 1)
                    {
                        // Go up menu.
                        if (selectedIndex > 0)
                        {
                            selectedIndex--;
                            adsBanner.setDisplayFlags(false, false);
                        }
                        else {
                                adsBanner.setDisplayFlags(true, false);
                             }
                    }
                    else if (state == 2 || state == 3)
                    {
                        // Scroll up text.
                        textView.scrollUp();
                        adsBanner.setDisplayFlags(true, false);
                    }
                    else if (state == 4)
                    {
                        adsBanner.setDisplayFlags(true, false);
                    }
                    else if (state == 5)
                    {
                        // Toggles privacySelected as down does, but clearing it passes (true,
                        // false) instead of (false, true).
                        if (privacySelected)
                        {
                            privacySelected = false;
                            adsBanner.setDisplayFlags(true, false);
                        }
                        else
                        {
                            privacySelected = true;
                            adsBanner.setDisplayFlags(false, false);
                        }
                    }
                    break;
                }
           
        }
        
         if(!touchMode) {
        adsBanner.onKeyPressed(keyCode);
         }

        repaint();
    }

  /**
   * Resets drag tracking, then tests the tap by state. On the menu, the first tap on a row selects
   * it, and a tap on the already selected row runs it through keyPressed(-5). Away from the menu,
   * a tap in the back button's bottom-right area sends -7 and returns before the banner sees it;
   * every other tap reaches the banner.
   */
  protected final void pointerPressed(int px, int py)
    {
        lastPointerY = py;
        dragCount = 0;

        if (state == 1)
        {
            int itemID = findItemAt(px, py);
            if (itemID != -1)
            {
                adsBanner.setDisplayFlags(false, false);
                if (selectedIndex == itemID)
                {
                    // The item is already selected, execute it.
                    keyPressed(-5);
                }
                selectedIndex = itemID;
            }

            repaint();
        }
        else if(px > screenWidth - backButtonImage.getWidth() &&py > screenHeight - backButtonImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-7);
            repaint();
            return;
        }
        
        if (state == 5)
        {
            // A tap on the privacy image opens the link whatever privacySelected is.
            if (privacyImage != null)
            {
                // Bounds are strict, so a tap exactly on the image's edge misses.
                if (px > (screenWidth / 2) - (privacyImage.getWidth() / 2) &&
                        px < (screenWidth / 2) + (privacyImage.getWidth() / 2) &&
                        py > privacyTop && py < privacyTop + privacyImage.getHeight())
                {
                    RunOnLineMidlet.midlet.iOpenUrl(Config.privacyPolicyUrl);
                }
            }
        }
        adsBanner.onPointerPressed(px, py);
    }

    /**
     * Every fourth drag event since the last press becomes one key press: -1 when the pointer is
     * above the press point, otherwise -2. Example: a press at y 200 and a fourth drag at y 180
     * give -1; a fourth drag at y 200 gives -2.
     */
    protected final void pointerDragged(int px, int py)
    {
        dragCount++;
        if (dragCount % 4 == 0)
        {
            if (lastPointerY > py)
            {
                keyPressed(-1);
            }
            else
            {
                keyPressed(-2);
            }
        }
    }

    /**
     * Uses drawMainMenu's row steps. The hit box spans itemWidth either side of the centre and the
     * row's height, with strict bounds, so taps in the gap between rows or on an edge give -1, as
     * does any exception during the walk.
     */
    private int findItemAt(int px, int py)
    {
        try
        {
            int itemY = menuTop;
            
            for (int i = 0; i < selectedImages.length; i++) {
                // The hit box extends itemWidth on each side of the centre, as wide as a selected
                // item is drawn.
                if (px > (screenWidth / 2) - itemWidth && px < (screenWidth / 2) + itemWidth &&
                        py > itemY && py < itemY + selectedImages[i].getHeight()) {
                    return i;
                }
                itemY += selectedImages[i].getHeight() + itemGap;
            }
        }
        catch (Exception ex)
        {
        }

        return -1;
    }

    /**
     * Relays the banner's status callback to the midlet's game screen.
     */
    public final void onAction(int status)
    {
        System.out.println("advertisementsCallBack mainCanvas");
        RunOnLineMidlet.midlet.gameScreen.onAction(status);
    }


}
