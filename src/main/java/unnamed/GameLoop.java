package unnamed;

/**
 * Polls the keys of a GameScreen whose game loop is not running: the intro text and the game-over
 * ad. It ends once the game runs, since the game loop polls the keys itself.
 */
final class GameLoop implements Runnable
{
    private final GameScreen screen;

    GameLoop(GameScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        // Checked every 100 ms, so it ends within about 100 ms of the game starting.
        while (!GameScreen.isRunning(screen))
        {
            GameScreen.pollKeys(screen);
            try
            {
                // An interrupt only shortens one wait; the loop goes on.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
