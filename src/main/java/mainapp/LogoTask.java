package mainapp;

import java.util.TimerTask;

/**
 * Repaints the splash on each tick of its timer.
 */
final class LogoTask extends TimerTask
{
    private final SplashCanvas splash;

    LogoTask(SplashCanvas splash)
    {
        this.splash = splash;
    }

    /**
     * Runs on the Timer's thread; repaint only asks for a later paint.
     */
    public final void run()
    {
        splash.repaint();
    }
}
