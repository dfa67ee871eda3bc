package obsatra;

/**
 * Where AdCanvas hands control once its ad is done: on into the app, or out of it.
 */
public interface AppNavigator
{
    void startMainApp();

    void exitMainApp();
}
