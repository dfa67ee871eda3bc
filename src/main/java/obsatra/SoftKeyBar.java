/*
 * Singleton that manages banner ads and a full-screen ad drawn onto a host Canvas. The constructor
 * reads application properties and sizes the slots from screen height. It creates an AdConnector
 * with itself as callback, starts loader, init and refresh threads, and loads and scales bundled
 * placeholder images. The host calls paintAd or paintFullScreenAd while painting and forwards
 * pointer and key events here. These hit-test the drawn images and either open URLs or report
 * ACTION_SKIP or ACTION_OPEN to the MenuListener. Connector callbacks and background tasks write
 * the ad fields, directly or through the static package accessors, and then repaint the canvas.
 */
package obsatra;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCallback;
import unnamed.AdConnector;

public final class SoftKeyBar implements AdCallback
{
	/**
	 * Built on the first getInstance call only; later calls ignore every argument except the
	 * listener.
	 */
	private static SoftKeyBar instance;

	private String topUrl = "";
	private String bottomUrl = "";

	/**
	 * Starts at 1 and grows after each onAdsReceived that does not throw. Its parity sends
	 * ordinary ads to the top slot when odd and the bottom slot when even.
	 */
	private int adCount = 1;
	private int width;
	private int height;
	/**
	 * Height cap for banners: 20% of screen height below heightLimit, 15% at or above it.
	 */
	private int maxAdHeight = 0;
	private int heightLimit = 320;

	private Image skipImage;
	private Image clickImage;
	private Image skip0Image;
	private Image skip1Image;
	private Image viewAdd0Image;
	private Image viewAdd1Image;	
	private int margin = 10;
	private boolean fullScreenMode = false;
	private Image topImage;
	private int topY;
	private Image bottomImage;
	private int bottomY;

	private int backgroundColor = 0x8000;
	private boolean showTop;
	private boolean showBottom;
	private int smid;
	private String statsUrl = "";

	private  MenuListener adActionHandler;
	private MIDlet midlet;
	private Canvas canvas;
	private  AdConnector adConnector = null;
	/**
	 * When this equals passValue ("Yes", ignoring case), loadAds disables the connector and loads
	 * nothing.
	 */
	private  String iofString = "";
	private Image fullScreenImage;
	private String fullScreenUrl = "";
	private String  passValue = "Yes";
	private int adHeight;
	private int bottomHeight;
	private String iofConfig = "";
	private int selectedIndex = 0; /* 0 for view add and 1 for skip*/
	private boolean fullScreenActive = false; /* flag for showing full screen add */
	/**
	 * Inset of the full-screen View and Skip buttons from the bottom corners: 4% of width, e.g. 9
	 * on a 240-wide screen.
	 */
	private int  buttonOffset;
	public static int ACTION_SKIP = 100;
	private static int ACTION_OPEN = 101;

	/**
	 * Later calls return the existing bar and replace only its listener, so the canvas and size
	 * given on the first call stay in use.
	 */
	public static SoftKeyBar getInstance(MIDlet m,int w,int h,Canvas c,MenuListener adActionHandler,
			String iofString) 
	{
		if (instance == null) 
		{
			instance = new SoftKeyBar(m, w, h, c,adActionHandler,iofString);
		} 
		else 
		{
			instance.adActionHandler = adActionHandler;
		}
		return instance;
	}

	private SoftKeyBar(MIDlet m,int w,int h,Canvas c,MenuListener adActionHandler, String iofString)
	{
		this.midlet = m;
		// Any failure is swallowed. A missing or non-numeric SMID leaves smid at 0, and values
		// read before the failure keep what was read.
		try {
			final String smidStr = m.getAppProperty("SMID");
			statsUrl = m.getAppProperty("STATS");
			iofConfig  = midlet.getAppProperty("IOF");
			System.out.println( "readConfig IOFString " + iofConfig);
			smid = Integer.parseInt(smidStr);
		} catch (Exception ex) {
			// noop
		}

		// The iofString argument replaces the IOF property read above, so that property is only
		// printed.
		this.iofConfig = iofString;
		this.iofString = iofConfig;
		this.canvas = c;
		this.height = h;
		this.width = w;
		/* Buttonoffset for full screen add */
		this.buttonOffset =percentOf(width, 4);
		this.adActionHandler = adActionHandler;
		// E.g. height 240 gives 20% = 48, and height 480 gives 15% = 72. bottomHeight is set only
		// in the tall case.
		if (height < heightLimit) 
		{
			int keyBarHeight = percentOf(height, 20);
			adHeight = keyBarHeight;
			maxAdHeight = keyBarHeight;
		} 
		else 
		{
			int keyBarHeight = percentOf(height, 15);
			adHeight = keyBarHeight;
			bottomHeight = keyBarHeight;
			maxAdHeight = keyBarHeight;
		}
		// The connector must exist before loadAds, which may disable it.
		adConnector = new AdConnector(midlet, smid, width, height, statsUrl, this);
		loadAds();

		new Thread(new AdInitTask(this)).start();
		scheduleAdLoad(true, 20000);
		try 
		{
			// createImage throws IOException for a missing resource. The remaining images then
			// stay null, which the paint and hit-test code checks for. On 240x320, skip and click
			// become 48x48, the button images 108x32 and the banners 216x48.
			skipImage = Image.createImage("/addimg/skip.png");
			// Re-size image
			skipImage = scaleImage(skipImage, percentOf(width, 20),percentOf(height, 15));

			// Scale event add image
			clickImage = Image.createImage("/addimg/click.png");
			// Re-size image
			clickImage = scaleImage(clickImage, percentOf(width, 20),percentOf(height, 15));

			// Scale event add image button
			skip0Image = Image.createImage("/addimg/skip0.png");
			// Re-size image
			skip0Image = scaleImage(skip0Image, percentOf(width, 45),percentOf(height, 10));

			// Scale event add image button
			skip1Image = Image.createImage("/addimg/skip1.png");
			// Re-size image
			skip1Image = scaleImage(skip1Image, percentOf(width, 45),percentOf(height, 10));

			// Scale event add image button
			viewAdd0Image = Image.createImage("/addimg/viewadde0.png");
			// Re-size image
			viewAdd0Image = scaleImage(viewAdd0Image, percentOf(width, 45),percentOf(height, 10));

			// Scale event add image button
			viewAdd1Image = Image.createImage("/addimg/viewadde1.png");
			// Re-size image
			viewAdd1Image = scaleImage(viewAdd1Image, percentOf(width, 45),percentOf(height, 10));
			
			// scale top add image
			topImage = Image.createImage("/addimg/topadd.png");
			// Re-size image
			topImage = scaleImage(topImage, percentOf(width, 90), maxAdHeight);
			// Scale bottom add image
			bottomImage = Image.createImage("/addimg/bottamad.png");
			// Re-size image
			bottomImage = scaleImage(bottomImage, percentOf(width, 90), maxAdHeight);

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * x is not used. Screens under 320 pixels draw only the top banner. Taller ones also draw the
	 * bottom banner against the bottom edge, because y is forced to 0.
	 */
	public final void paintAd(Graphics g, int x, int y) 
	{
		if (height >= 320) 
		{
			paintTopAd(g, 0);
			y = 0;
		} else {
			paintTopAd(g, 0);
			return;
		}

		if (bottomImage == null) 
		{
			bottomHeight = 5;
			return;
		}
		if (y == 0)
		{
			// E.g. height 480, maxAdHeight 72 and a 50-high image: bottomY is 430, and any
			// background strip covers 425 to 481.
			y = height - bottomImage.getHeight() ;
		} 
		else 
		{
			y -= bottomImage.getHeight();
		}
		bottomY = y;
		if (bottomImage.getHeight() < maxAdHeight) 
		{
			if (showBottom) 
			{
				g.setColor(backgroundColor);
				g.fillRect(0, y - 5, width, bottomImage.getHeight() + 6);
			}
			g.drawImage(bottomImage, width / 2, y, Graphics.HCENTER | Graphics.TOP);
		}
		else
		{
			if (showBottom)
			{
				g.setColor(backgroundColor);
				g.fillRect(0, height - (maxAdHeight + 5), width, bottomImage.getHeight() + 6);
			}
			// An image at or above the cap is top-anchored maxAdHeight above the bottom edge, so
			// only its top maxAdHeight rows fall on screen.
			g.drawImage(bottomImage, width / 2, height - maxAdHeight, Graphics.HCENTER | Graphics.TOP);
		}
		// bottomHeight becomes the smaller of the image height and the cap, or 5 when there is no
		// image.
		if (bottomImage.getHeight() < maxAdHeight)
		{
			bottomHeight = bottomImage.getHeight();
		}
		else
		{
			bottomHeight = maxAdHeight;
		}
	}

	/**
	 * y is always 0 from paintAd. A short image is drawn from row 1. A taller one is
	 * bottom-anchored at maxAdHeight, so only its lowest maxAdHeight rows show. adHeight gets the
	 * same minimum rule as bottomHeight.
	 */
	private void paintTopAd(Graphics g, int y) 
	{
		topY = y;
		Image im = topImage;
		if (im != null)
		{
			if (im.getHeight() < maxAdHeight)
			{
				if (showTop) 
				{
					g.setColor(backgroundColor);
					g.fillRect(0, y, width, im.getHeight() + 4);
				}
				g.drawImage(im, width / 2, 1, Graphics.HCENTER | Graphics.TOP);
			} 
			else 
			{
				if (showTop) 
				{
					g.setColor(backgroundColor);
					g.fillRect(0, y, width, im.getHeight() + 4);
				}
				g.drawImage(im, width / 2, maxAdHeight, Graphics.HCENTER | Graphics.BOTTOM);
			}
		} 
		else 
		{
			adHeight = 5;
		}
		// Update off set
		if (im != null)
		{
			if (im.getHeight() < maxAdHeight)
			{
				adHeight = im.getHeight();
			}
			else
			{
				adHeight = maxAdHeight;
			} 
		}
	}
	/**
	 * Draws only when a full-screen image is set, and returns whether it drew. After any pointer
	 * press, fullScreenMode shows touch Skip and Click images in the top corners. Otherwise the
	 * key-driven buttons are drawn, and the "1" variant marks the selected one: selectedIndex 0
	 * draws viewAdd1 and skip0, and 1 draws viewAdd0 and skip1.
	 */
	public final boolean paintFullScreenAd(Graphics g) 
	{	
		Image im = fullScreenImage;
		if(fullScreenImage!=null)
		{
			g.setColor(backgroundColor);
			g.fillRect(margin, margin,width-margin*2, height-margin*2);	
			g.drawImage(im, width / 2, height/2, Graphics.HCENTER | Graphics.VCENTER);
			//check when to display skip button
			if(fullScreenMode)
			{
				if(skipImage!=null)
				{
					g.drawImage(skipImage, width-margin, margin, Graphics.RIGHT | Graphics.TOP);
				}
				if(clickImage!=null)
				{
					g.drawImage(clickImage, margin, margin, Graphics.LEFT | Graphics.TOP);
				}
			}
			else/*Display skip & view add */
			{
				if(selectedIndex==0)
				{
					if(viewAdd1Image!=null)
					{
						g.drawImage(viewAdd1Image, buttonOffset+1, height-buttonOffset+1 , Graphics.BOTTOM | Graphics.LEFT);
					}
				}
				else if (viewAdd0Image!=null)
				{
					g.drawImage(viewAdd0Image, buttonOffset+1, height-buttonOffset+1, Graphics.BOTTOM | Graphics.LEFT);
				}
				if(selectedIndex==1)
				{
					if(skip1Image!=null)
					{
						g.drawImage(skip1Image, width-buttonOffset+1, height-buttonOffset+1, Graphics.BOTTOM | Graphics.RIGHT);
					}
				}
				else if(skip0Image!=null)
				{
					g.drawImage(skip0Image, width-buttonOffset+1, height-buttonOffset+1, Graphics.BOTTOM | Graphics.RIGHT);
				}
			}
			return true;
		}
		return false;
	}
	public final void setDisplayFlags(boolean top, boolean bottom) 
	{
		showTop = top;
		showBottom = bottom;
	}

	public final void resetBackground(int color) 
	{
		backgroundColor = color;
	}

	public final int getAdHeight() 
	{
		return adHeight;
	}

	public final int getBottomHeight()
	{
		return bottomHeight;
	}

	/**
	 * Sets fullScreenMode, which nothing in this class clears. With the full-screen ad active, the
	 * Skip and Click boxes are tested separately. E.g. width 240, margin 10 and a 48-wide skip
	 * image give x strictly between 182 and 230. Otherwise the banners are tested, and the top box
	 * uses the image's full height even when it is drawn clipped. Always returns false.
	 */
	public final boolean onPointerPressed(int x, int y) 
	{
		fullScreenMode = true;
		/* Check for full screen add*/
		System.out.println("pointerPressed showFullScreenAdd "+fullScreenActive);
		if(fullScreenActive)
		{
			if(skipImage!=null && (x>width-(skipImage.getWidth()+margin) && x<width-margin) && (y>margin && y<skipImage.getHeight()+margin)) 
			{
				/* If event click on add skip button */
					System.out.println("call advertisementsCallBack");
					scheduleAdLoad( false, 0);
					adActionHandler.onAction(ACTION_SKIP);
			}
			if(clickImage!=null && (x>margin && x<clickImage.getWidth()+margin) && (y>margin && y<clickImage.getHeight()+margin)) 
			{
				/* If event click on add click button */
				System.out.println("oepn full screen add");
				adActionHandler.onAction(ACTION_OPEN);
				openUrl(fullScreenUrl);
				scheduleAdLoad( false, 0); 
			}
		}
		else
		{
			// Short screens draw no bottom banner, so they have none to hit.
			if(bottomImage!=null && height >= 320)
			{
				if (bottomImage.getHeight() < maxAdHeight)
				{
					if ((x > width / 2 - bottomImage.getWidth() / 2)
							&& (x < (width / 2 + bottomImage.getWidth() / 2))
							&& (y > bottomY) && (y < bottomY + bottomImage.getHeight())) 
					{
						openUrl(bottomUrl);
					}
				} 
				else 
				{
					if (height >= 320) 
					{
						if ((x > width / 2 - bottomImage.getWidth() / 2)
								&& (x < (width / 2 + bottomImage.getWidth() / 2))
								&& (y > height - maxAdHeight) && (y < height)) 
						{
							openUrl(bottomUrl);
						}
					}
				}
			}
			if ((topImage != null) && (x > width / 2 - topImage.getWidth() / 2)
					&& (x < (width / 2 + topImage.getWidth() / 2))
					&& (y > topY) && (y < topY + topImage.getHeight())) 
			{
				openUrl(topUrl);
			}
		}
		return false; 
	}
	/**
	 * Used by the constructor and reloadAds; each non-bypassed call starts a new AdLoaderTask
	 * thread.
	 */
	private void loadAds() 
	{
		System.out.println ("inside getAdd");
		if (iofString.equalsIgnoreCase(passValue)) 
		{
			System.out.println("IOF PASS");
			adConnector.setEnabled(false);
			return;
		}
		System.out.println ("From Inner");
		new Thread(new AdLoaderTask(this)).start();
	}

	/**
	 * Each call starts a separate AdRefreshTask thread and does not check for ones already
	 * running.
	 */
	private void scheduleAdLoad(boolean reset, int delayMs)
	{
		new Thread(new AdRefreshTask(this, reset, delayMs)).start();
	}
	/**
	 * Needs at least four elements: image at 0, URL at 1 and type at 2... type at 3.
	 * "FullScreenAdd" fills the full-screen slot and retries after 10000 if the field is still
	 * null. Other types go by adCount: on a tall screen the first ad lands in the top slot and the
	 * second in the bottom. On short screens even ads fill both slots.
	 */
	public final void onAdsReceived(Vector data)
	{
		try
		{
			System.out.println("adsReceived " + data); 
			if (data != null && data.size() >=4) 
			{
				String addType = (String)data.elementAt(3);
				System.out.println(" addType " + addType); 
				if(addType.equalsIgnoreCase("FullScreenAdd"))
				{
					try{
					fullScreenImage = (Image) data.elementAt(0); 
					fullScreenUrl = (String) data.elementAt(1); 
					}
					catch (Exception ex) 
					{
					  // noop
					}
					/* Retry when no full screen ad image was received */
					if(fullScreenImage==null)
					{
						scheduleAdLoad( true, 10000);
					}
				}
				else if (adCount % 2 == 0)
				{
					if (height < heightLimit)
					{
						topImage = (Image) data.elementAt(0);
						topUrl = (String) data.elementAt(1);
					}
					bottomImage = (Image) data.elementAt(0);
					bottomUrl = (String) data.elementAt(1);
				}
				else 
				{
					topImage = (Image) data.elementAt(0);
					topUrl = (String) data.elementAt(1);
				}
			}
			else
			{
				System.out.println("vector size "+(data == null ? 0 : data.size()));
			}
			canvas.repaint();
			this.adCount++;
		}
		catch(Exception ex)
		{
			System.out.println(" Exception in adsReceived "+ex+"\n Vector size " + data.size()) ;
		}
	}
	/**
	 * Only error -2 schedules a retry; other codes are just printed.
	 */
	public final void onAdsError(int error)
	{
		System.out.println(" adsReceivedError " + error); 
		if (error == -2) 
		{
			scheduleAdLoad(true, 10000);
		}		
	}
	/**
	 * Integer arithmetic truncates, e.g. percentOf(250, 15) = 3750 / 100 = 37.
	 */
	public static int percentOf(int v, int p) 
	{ 
		return (v * p) / 100;
	}

	/**
	 * Key code -5 activates. With the full-screen ad active it acts on the selected button;
	 * otherwise it opens the top URL when showTop is set, or else the bottom URL. Codes -4 and -3
	 * move the selection between 0 and 1, clamped at both ends.
	 */
	public final void onKeyPressed(int keyCode)
	{
		switch (keyCode)
		{
		case -5  :
			{
				System.out.println("showFullScreenAdd "+fullScreenActive+" selectedIndex "+selectedIndex);
				/* Check whether fullscreen active	*/
				if(fullScreenActive)
				{
					if(selectedIndex==0) /* if view add is selected*/
					{ 
						System.out.println("open full screen add");
						adActionHandler.onAction(ACTION_OPEN);
						openUrl(fullScreenUrl);
					}
					else if(selectedIndex==1) /* if skip is selected*/
					{ 
						System.out.println("call advertisementsCallBack");
						adActionHandler.onAction(ACTION_SKIP);
					}
				}
				else
				{
					if (showTop) 
					{
						openUrl(topUrl);
					} else if (showBottom) 
					{
						openUrl(bottomUrl);
					}
				}
			}
			break;
		case -4 : //select skip add
			{
				selectedIndex = selectedIndex +1; 
				if(selectedIndex>1) /* show as default*/
				selectedIndex = 1;
			}	
			break;
		case -3  : //select view add
			{
				selectedIndex = selectedIndex -1;
				if(selectedIndex<0) /* show as default*/
				selectedIndex = 0;
			}
			break;
		default : break;
		}
	}
	private void openUrl(String url) 
	{
		if (url.length() != 0) 
		{
			url.startsWith("http");
		}
		// platformRequest failures are printed and swallowed, so callers carry on as if the URL
		// opened.
		try 
		{
			System.out.println(" Open iOpenUrl " + url) ;
			midlet. platformRequest(url);
		} 
		catch (Exception ex) 
		{
			System.out.println(" Exception in iOpenUrl " + ex) ;
		}
	}
	/**
	 * Box-filter resampling in 1/16-pixel fixed point: each output pixel averages the source
	 * pixels under its footprint, weighted by coverage. Colour is also weighted by alpha, so fully
	 * transparent pixels add to rdcoeff but not to alphaSum. The output alpha is alphaSum divided
	 * by rdcoeff.
	 */
	public static Image scaleImage(Image i,int newWidth, int newHeight)
	{
		int width, height;
		int[] rgbData = new int[i.getHeight() * i.getWidth()];
		i.getRGB(rgbData, 0, i.getWidth(), 0, 0, i.getWidth(), i.getHeight());
		width = newWidth;
		height = newHeight;
		int[] scaledData = new int[width * height];
		final int origWidth = i.getWidth();
		int[] indexX = new int[width + 1];
		for (int x = 0; x <= width; x++) 
		{
			// Multiplication binds tighter than the shift, so this is (x*origWidth)*16/width. E.g.
			// 100 to 40 gives indexX[1] = 40, or 2.5 source pixels.
			indexX[x] = (x * origWidth << 4) / width;
		}
		int[] offsL = new int[width];
		int[] offsR = new int[width];
		for (int x = 0; x < width; x++) 
		{
			final int end = indexX[x + 1];
			// Partial weights for the first and last source columns: column 0 above gets 16 - 0 =
			// 16 and ends with 40 % 16 = 8, for 16+16+8 = 40 sixteenths.
			offsL[x] = 16 - indexX[x] % 16;
			offsR[x] = end % 16;
		}
		int origHeight = i.getHeight();
		int[] indexY = new int[height + 1];
		for (int y = 0; y <= height; y++) 
		{
			indexY[y] = (y * origHeight << 4) / height;
		}
		for (int y = 0; y < height; y++) 
		{
			int startY = indexY[y], endY = indexY[y + 1];
			int startRow = startY >>> 4;
			int endRow = endY >>> 4;
			int offsT = 16 - (startY % 16);
			int offsB = endY % 16;
			for (int x = 0; x < width; x++) 
			{
				int startX = indexX[x], endX = indexX[x + 1];
				int startCol = startX >>> 4;
				int endCol = endX >>> 4;
				int xx, yy, a = 0, alphaSum = 0, rdcoeff = 0, rr = 0, gg = 0, bb = 0;
				for (yy = startRow; yy <= endRow; yy++) 
				{
					int ycoeff = 16;
					if (startRow == endRow) 
					{
						ycoeff = endY - startY;
					} 
					else if (yy == startRow) 
					{
						ycoeff = offsT;
					} 
					else if (yy == endRow)
					{
						ycoeff = offsB;
					}
					if (ycoeff == 0) continue;
					for (xx = startCol; xx <= endCol; xx++) 
					{
						int coeff = 16;
						if (startCol == endCol) 
						{
							coeff = endX - startX;
						} 
						else if (xx == startCol)
						{
							coeff = offsL[x];
						} 
						else if (xx == endCol) 
						{
							coeff = offsR[x];
						}
						// Skipping zero weights also stops the last column, whose endCol equals
						// origWidth, from reading past the row; the ycoeff check above does the
						// same for the last row.
						if (coeff == 0) continue;
						int c = coeff * ycoeff;
						rdcoeff += c;

						int pixel = rgbData[xx + yy * i.getWidth()];
						int alpha = pixel >>> 24;
						if (alpha == 0) continue;
						// weight each colour channel by alpha and coverage
						int weight = alpha * c;
						alphaSum += weight;
						rr += weight * (pixel >>> 16 & 0xff);
						gg += weight * (pixel >>> 8 & 0xff);
						bb += weight * (pixel & 0xff);
					}
				} 

				if (alphaSum > 0)
				{
					a = alphaSum / rdcoeff;
					rr /= alphaSum;
					gg /= alphaSum;
					bb /= alphaSum;
				}
				scaledData[x + y * width] = a << 24 | rr << 16 | gg << 8 | bb;
			}
		}
		return Image.createRGBImage(scaledData, width, height, true);
	}
	/**
	 * Returns 1 for top, 2 for bottom and -1 for neither; top wins when both are set.
	 */
	public final int getDisplayMode()
	{
		if (showTop) 
		{
			return 1;
		} else if (showBottom) {
			return 2;
		}
		return -1;
	}

	/**
	 * Switches pointer and key handling to the full-screen buttons. Painting does not read this
	 * flag.
	 */
	public final void setFullScreenActive(boolean fullScreenAdd)
	{
		this.fullScreenActive = fullScreenAdd;
	}

	/**
	 * Static package accessors that give the background tasks access to private state; each setter
	 * returns the value it stored.
	 */
	static void reloadAds(SoftKeyBar bar)
	{
		bar.loadAds();
	}

	static String getPassValue(SoftKeyBar bar)
	{
		return bar.passValue;
	}

	static String getIofString(SoftKeyBar bar)
	{
		return bar.iofString;
	}

	static AdConnector getAdConnector(SoftKeyBar bar)
	{
		return bar.adConnector;
	}

	static void startRequestTask(SoftKeyBar bar)
	{
		new Thread(new AdRequestTask(bar)).start();
	}

	static MIDlet getMidlet(SoftKeyBar bar)
	{
		return bar.midlet;
	}

	static Image setFullScreenImage(SoftKeyBar bar, Image image)
	{
		bar.fullScreenImage = image;
		return image;
	}

	static String setFullScreenUrl(SoftKeyBar bar, String url)
	{
		bar.fullScreenUrl = url;
		return url;
	}

	static Canvas getCanvas(SoftKeyBar bar)
	{
		return bar.canvas;
	}

	static Image setTopImage(SoftKeyBar bar, Image image)
	{
		bar.topImage = image;
		return image;
	}

	static String setTopUrl(SoftKeyBar bar, String url)
	{
		bar.topUrl = url;
		return url;
	}

	static int getHeight(SoftKeyBar bar)
	{
		return bar.height;
	}

	static int getHeightLimit(SoftKeyBar bar)
	{
		return bar.heightLimit;
	}

	static Image setBottomImage(SoftKeyBar bar, Image image)
	{
		bar.bottomImage = image;
		return image;
	}

	static String setBottomUrl(SoftKeyBar bar, String url)
	{
		bar.bottomUrl = url;
		return url;
	}
}
