/*
 * Shows a full-screen ad before the main app starts or when it exits, with an animated
 * "Processing" placeholder until an ad image arrives. showSkippableAd and showExitAd set the mode
 * flag skipFirst, start a thread running AdCanvasTask and make this canvas current. The
 * AdConnector built in the constructor reports back through onAdsReceived or onAdsError. A usable
 * ad installs its image, URL and a command pair for the mode. A missing ad or an error hands
 * control to the navigator: it starts the app in skip mode and exits it in exit mode. Static
 * package helpers at the end expose the connector switch, loading flag, retry counter and delay.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCallback;
import unnamed.AdConnector;

public final class  AdCanvas extends Canvas implements AdCallback, CommandListener {
	private MIDlet midlet;
	private String appName;
	private Font font;
	private Display display;

	/**
	 * True until either callback arrives; showExitAd sets it back to true for the second ad.
	 */
	private boolean loading = true;
	private int retryCount = 0;
	/**
	 * Fixed value, read only through getDelay.
	 */
	private int delay = 300;

	private Image adImage = null;
	// Created here as well, since MicroEmulator's removeCommand fails on null.
	private Command skipCommand = new Command("Skip", Command.BACK, 2);
	private Command clickCommand = new Command("Click", Command.OK, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 2);

	private int dotCount = 1;
	private  AdConnector adConnector = null;
	private int width;
	private int height;
	/**
	 * Picks the mode: true gives Skip and Click commands and starts the app on failure; false
	 * gives Click and Exit and exits on failure.
	 */
	private boolean skipFirst = true; /* status skip add*/
	private String adUrl = "";
	private AppNavigator navigator;

	/**
	 * The connector gets the canvas size, smid, stats and this canvas as its callback, so its
	 * results come back to the two callback methods below.
	 */
	public AdCanvas(MIDlet parent,int smid,String stats , AppNavigator navigator) {
		midlet  = parent;
		this.navigator = navigator;
		appName = parent.getAppProperty("MIDlet-Name");
		font = Font.getFont(Font.FACE_MONOSPACE ,
				Font.STYLE_PLAIN ,  Font.SIZE_SMALL);
		width = getWidth();
		height = getHeight();
		display = Display.getDisplay(parent);
		adConnector = new  AdConnector(parent, smid, getWidth(),getHeight(), stats, this);
		// Set a ticker!
		Ticker ticker = new Ticker("We develop application and game for Symbian Android Blackberry Iphone and J2ME.");
		setTicker(ticker);
		setTitle(appName);
	}
	/**
	 * Leaves loading, retryCount and adImage as they are, so on a first call they hold their
	 * initial values.
	 */
	public final void showSkippableAd()  /*skip add*/
	{
		skipFirst = true;
		clickCommand = new Command("Click", Command.OK, 1);
		skipCommand = new Command("Skip", Command.BACK, 2);
		startWorker();
		display.setCurrent(this);

	}
	/**
	 * Clearing adImage and resetting loading and retryCount makes paint show the placeholder again
	 * and restarts retry counting from zero.
	 */
	public final void showExitAd() 
	{
		skipFirst = false;
		// The commands already shown are taken off before the new pair replaces them.
		removeCommand(clickCommand);
		removeCommand(skipCommand);
		clickCommand = new Command("Click", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 2);
		retryCount = 0;
		loading = true;
		adImage = null;
		startWorker();
		display.setCurrent(this);
	}

	private void startWorker() 
	{
		AdCanvasTask task = new AdCanvasTask(this);
		Thread worker = new Thread(task);
		worker.start();
	}

	protected final void paint(Graphics g) 
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		if (adImage != null) 
		{
			g.drawImage(adImage, width / 2, height / 2, Graphics.HCENTER|Graphics.VCENTER);
			return;
		}
		g.drawString("Processing", width / 2, height / 2, Graphics.TOP|Graphics.HCENTER);
		// The text is centred, so the dots start half the width of "Processing" plus two spaces
		// right of centre, just past the text.
		int offset = width / 2 + font.stringWidth("Processing" + "  ") / 2;
		final String dot = ".";
		for (int x = 1; x <= dotCount; x++) 
		{
			g.drawString(dot, offset, height / 2, Graphics.TOP|Graphics.HCENTER);
			offset += font.stringWidth(dot);
		}
		// dotCount cycles 1, 2, 3, 4 across repaints: after drawing four dots it becomes 5 and is
		// reset to 1.
		dotCount += 1;
		if (dotCount == 5) 
		{
			dotCount = 1;
		}
	}
	/**
	 * Needs more than two elements, with the image at 0 and the URL at 1; a null or two-element
	 * vector counts as no ad.
	 */
	public final void onAdsReceived(Vector data) 
	{
		System.out.println("vector size "+data);
		loading = false;
		if (data != null && data.size() > 2) {
		adImage = (Image) data.elementAt(0);
		adUrl = (String) data.elementAt(1);
		System.out.println("URL" +adUrl);
		repaint();
		// All three commands are removed before the pair for the mode is added, so a repeated
		// delivery does not add them twice.
		removeCommand(clickCommand);
		removeCommand(skipCommand);
		removeCommand(exitCommand);
		if(skipFirst)
		{	
			addCommand(skipCommand);
			addCommand(clickCommand);
		}
		else
		{
			addCommand(clickCommand);
			addCommand(exitCommand);
		}
		setCommandListener(this);
		}
		else
		{
			if(skipFirst)
			{
				navigator.startMainApp();
			}
			else
			{
				navigator.exitMainApp();
			}
		}
	}

	/**
	 * The error code is not examined; any error leaves the screen the same way a missing ad does.
	 */
	public final void onAdsError(int error) 
	{
		loading = false;
		if(skipFirst)
		{
			navigator.startMainApp();
		}
		else
		{
			navigator.exitMainApp();
		}
	}

	/**
	 * Commands are matched by identity, so only the instances held in the fields right now react.
	 * A failed platformRequest is only printed, and the ad stays on screen.
	 */
	public final void commandAction(Command cmd, Displayable disp)  
	{
	if(cmd==exitCommand)
		{
			navigator.exitMainApp();   
		}
		else if (cmd == clickCommand) 
		{
			try {
				midlet.platformRequest(adUrl);
			} catch (ConnectionNotFoundException ex) 
			{
				ex.printStackTrace();
			}
		}
		else if (cmd == skipCommand) 
		{
			navigator.startMainApp();
		}
	}

	static void startAdLoad(AdCanvas adCanvas) 
	{
		adCanvas.adConnector.setEnabled(true);
	}

	static boolean isLoading(AdCanvas adCanvas) 
	{
		return adCanvas.loading;
	}

	static int incrementRetry(AdCanvas adCanvas) 
	{
		// Post-increment returns the old value: the first call returns 0 and leaves retryCount at
		// 1.
		return adCanvas.retryCount++;
	}

	static int getRetryCount(AdCanvas adCanvas) 
	{
		return adCanvas.retryCount;
	}

	static int getDelay(AdCanvas adCanvas) 
	{
		return adCanvas.delay;
	}
}
