/*
 * Starts the application and switches between its screens. The constructor copies application
 * properties into AppInfo. When the stored setting or the IOF property allows it, the constructor
 * builds the menu and shows a skippable ad at once. Otherwise it shows a splash and asks the ad
 * server: a yes answer is saved and an ad is shown, and any other answer makes the splash
 * skippable. The remaining methods switch among the splash, menu and game, open links, and exit,
 * the exit going through an ad when checkAddValue allows it.
 */
package mainapp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import obsatra.AdCanvas;
import obsatra.AppNavigator;
import unnamed.AppInfo;
import unnamed.GameScreen;

/**
 * MIDlet entry point. The constructor, not startApp, picks the first screen and the ad flow, and
 * keeps that choice in checkAddValue, which midpStop and startMainApp read later.
 */
public class RunOnLineMidlet extends MIDlet implements AppNavigator
{
    public static RunOnLineMidlet midlet;
    public static Display display;
    public GameState mainCanvas;
    private String storeUrl = "http://store.example/publisher/Example%20Publisher";
    public static String passValue = "Yes";
    private String checkAddKey = "CheckADD";
    public static String checkAddValue = "";
    private boolean adsEnabled = false;
    private AdCanvas adsManager;

    GameScreen gameScreen;

    public RunOnLineMidlet()
    {
        display = Display.getDisplay(this);

        try
        {
            // Integer.parseInt runs last, so a missing or non-numeric SMID leaves the other
            // properties read and only smidNumber unset.
            AppInfo.version = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            AppInfo.smidNumber = Integer.parseInt(AppInfo.smid);

        }
        catch (Exception e)
        {
        }
        // Set before any GameState is built, because its constructor reads midlet and
        // checkAddValue.
        midlet = this;
        String answer = "";

        try
        {
            // An IOF of No stores Yes, which the next line then loads like any stored value.
            if(AppInfo.iof.equalsIgnoreCase("No"))
            {
              checkAddValue = passValue;
              SettingsStore.saveValue(checkAddKey, passValue);
            }
            checkAddValue = SettingsStore.loadValue(checkAddKey);
            if(checkAddValue.equalsIgnoreCase(passValue)) {
               mainCanvas = new GameState();
               startAds();
               return;
            }else {
              SplashCanvas splashCanvas  = new SplashCanvas(this, false);

            display.setCurrent(splashCanvas);
            try
            {
                // The constructor blocks here on the network while the splash shows. Any failure
                // leaves answer empty, and a missing header gives null, which is made empty below,
                // so both count as no.
                answer = AdsFetcher.getInstance().fetchAdsEnabled();
            }
            catch (Exception e)
            {
            }

            if (answer == null)
            {
                answer = "";
            }

            if (answer.equalsIgnoreCase(passValue))
            {
                adsEnabled = true;
               checkAddValue = passValue;
               // Saving "Yes" sends later launches down the early path above, without asking the
               // server again. The splash is left for the ad, so its timer stops.
               SettingsStore.saveValue(checkAddKey, passValue);
               splashCanvas.stopLogoTimer();
                mainCanvas = new GameState();
                startAds();
                return;
            }
           // Without a yes, the menu is built and the splash becomes skippable, so the next key or
           // touch on the splash opens the menu.
           mainCanvas = new GameState();
            splashCanvas.canSkip = true;
        }
        }
        catch (Exception ex)
        {
          }

    }

    public void startApp()
    {
      
    }

    protected void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
         
    }

    protected void pauseApp()
    {
    }

    public void setCurrent( Displayable d)
    {
        display.setCurrent(d);
        
    }


    public void iOpenUrl(String url)
    {
        System.out.println("iOpenUrl " + url);
        // An empty or non-http link is replaced by storeUrl, and platformRequest failures are
        // ignored.
        if (url.length() == 0 || !url.startsWith("http"))
        {
            url = storeUrl;
        }
        try
        {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        }
        catch (Exception e)
        {
        }
    }

    public void callMainCanvas()
    {
        display.setCurrent(mainCanvas);
       
    }

    /**
     * Builds a new game screen on each call and resumes and restarts it before showing it.
     */
    public void callGameCanvas()
    {
        gameScreen = new GameScreen();
        gameScreen.onResume();
        gameScreen.restart();
        display.setCurrent(gameScreen);
     
    }

    public void midpStop() 
    {
        // The exit ad is shown only when checkAddValue is "Yes". Otherwise the app ends at once.
        if(!checkAddValue.equalsIgnoreCase(passValue)) {
           destroyApp(true);
           return;
        }
        adsManager = new AdCanvas(this, AppInfo.smidNumber, AppInfo.stats,this) ;
        adsManager.showExitAd();
    }

    private void startAds()
    {
        adsManager = new AdCanvas(this,AppInfo.smidNumber,AppInfo.stats,this);
        adsManager.showSkippableAd();
    }

    /**
     * Shows a new skippable splash, whose key or touch opens the menu through callMainCanvas.
     */
    public void startMainApp()
    {
    if(checkAddValue.equalsIgnoreCase(passValue) && !adsEnabled) {
       SplashCanvas splashCanvas  = new SplashCanvas(this, true);
       display.setCurrent(splashCanvas);
       return;
    }
    SplashCanvas splashCanvas  = new SplashCanvas(this, true);
    display.setCurrent(splashCanvas);

    }

    public void exitMainApp()
    {
        destroyApp(true);
    }
}
