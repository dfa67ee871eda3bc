package obsatra;

/**
 * Receives SoftKeyBar's full-screen ad actions, ACTION_SKIP or ACTION_OPEN.
 */
public interface MenuListener
{
    void onAction(int action);
}
