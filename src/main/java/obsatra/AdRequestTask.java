package obsatra;

/**
 * Asks the SoftKeyBar's connector for a full-screen ad, unless its iofString is the pass value,
 * which turns ads off as it does in loadAds.
 */
final class AdRequestTask implements Runnable
{
    private final SoftKeyBar bar;

    AdRequestTask(SoftKeyBar bar)
    {
        this.bar = bar;
    }

    public final void run()
    {
        // Compared ignoring case.
        if (!SoftKeyBar.getIofString(bar).equalsIgnoreCase(SoftKeyBar.getPassValue(bar)))
        {
            // Starts one request on its own thread and returns at once.
            SoftKeyBar.getAdConnector(bar).setEnabled(true);
        }
    }
}
