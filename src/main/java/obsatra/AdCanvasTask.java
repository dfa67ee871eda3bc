package obsatra;

/**
 * Starts the AdCanvas's ad load, then moves its "Processing" dots every delay while the ad loads.
 * After MAX_RETRIES delays with no answer the load counts as failed.
 */
final class AdCanvasTask implements Runnable
{
    private static final int MAX_RETRIES = 100;
    private final AdCanvas canvas;

    AdCanvasTask(AdCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        AdCanvas.startAdLoad(canvas);
        // Each pass waits one delay, so failure comes after about MAX_RETRIES delays: 100 passes
        // at 50 ms is five seconds.
        while (AdCanvas.isLoading(canvas) && AdCanvas.getRetryCount(canvas) < MAX_RETRIES)
        {
            canvas.repaint();
            try
            {
                // An interrupt only cuts this wait short; it still counts as a retry.
                Thread.sleep(AdCanvas.getDelay(canvas));
            }
            catch (InterruptedException e)
            {
            }
            AdCanvas.incrementRetry(canvas);
        }
        if (AdCanvas.isLoading(canvas))
        {
            // -2 is the same code AdConnector gives for a server out of reach.
            canvas.onAdsError(-2);
        }
    }
}
