package obsatra;

/**
 * After delayMs asks for a new full-screen ad. With reset the old full-screen ad is dropped first
 * and the banners are loaded again.
 */
final class AdRefreshTask implements Runnable
{
    private final SoftKeyBar bar;
    private final boolean reset;
    private final int delayMs;

    AdRefreshTask(SoftKeyBar bar, boolean reset, int delayMs)
    {
        this.bar = bar;
        this.reset = reset;
        this.delayMs = delayMs;
    }

    public final void run()
    {
        try
        {
            // An interrupt ends the wait early; the request below is still made.
            Thread.sleep(delayMs);
        }
        catch (InterruptedException e)
        {
        }
        if (reset)
        {
            // Cleared first, so the bar holds no old full-screen ad or URL while the new one is
            // asked for.
            SoftKeyBar.setFullScreenImage(bar, null);
            SoftKeyBar.setFullScreenUrl(bar, "");
            SoftKeyBar.reloadAds(bar);
        }
        SoftKeyBar.startRequestTask(bar);
    }
}
