/*
 * Runs on its own thread and fetches two banner ads for a SoftKeyBar with successive
 * AdDownloader.download calls. The first result fills the top slot and the second the bottom slot,
 * both written through SoftKeyBar's static setters. Each result vector holds the image at 0 and
 * the URL at 1. Any exception ends loading quietly. The canvas is repainted afterwards in every
 * case, so whatever was set becomes visible.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdDownloader;

final class AdLoaderTask implements Runnable
	{
	private final  SoftKeyBar adManager;

	AdLoaderTask( SoftKeyBar adv) 
	{
		adManager = adv;
	}

	public final void run()  
	{
		try 
		{
			// Load top add
			Vector res = AdDownloader.download( SoftKeyBar.getMidlet(adManager));
			if (res != null) 
			{
				 SoftKeyBar.setTopImage(adManager , ((Image) res.elementAt(0)));
				 SoftKeyBar.setTopUrl(adManager , ((String) res.elementAt(1))); 
			}
			// Load bottom add
			Vector bottomRes = AdDownloader.download( SoftKeyBar.getMidlet(adManager));
			if (bottomRes != null) 
			{
				if (res != null && SoftKeyBar.getHeight(adManager) <  SoftKeyBar.getHeightLimit(adManager) ) 
				{
					 SoftKeyBar.setTopImage( adManager ,((Image) res.elementAt(0)));
					 SoftKeyBar.setTopUrl(adManager , ((String) res.elementAt(1))); 
				}
				 SoftKeyBar.setBottomImage( adManager , ((Image) bottomRes.elementAt(0)));
				 SoftKeyBar.setBottomUrl(adManager , ((String) bottomRes.elementAt(1))); 
			}
		} 
		catch (Exception ex) 
		{
			// noop
		}
		 SoftKeyBar.getCanvas(adManager).repaint();
	}
	

	
}
