package obsatra;

/**
 * Asks for the first full-screen ad once the SoftKeyBar is built.
 */
final class AdInitTask implements Runnable
{
    private final SoftKeyBar bar;

    AdInitTask(SoftKeyBar bar)
    {
        this.bar = bar;
    }

    public final void run()
    {
        // The request AdRefreshTask makes, here with no wait or reset.
        SoftKeyBar.startRequestTask(bar);
    }
}
