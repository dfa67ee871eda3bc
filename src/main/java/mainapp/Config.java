/*
 * Holds fixed texts and the privacy link for the menu screens: GameState loads the game and
 * company descriptions into its scrolling text view, and its About screen opens the privacy link.
 */
package mainapp;

public final class Config
{
    public static String privacyPolicyUrl = "http://www.publisher.example/privacypolicy.html";

    public static String supportMessage = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";

    public static String companyDescription = "The games have been developed by Example Studio for bringing fun and " +
                                              "joy to mobile users.";

    public static String gameDescription =
            "In Rolly Jump you need to clear an obstacle by making the character jump"
            + " over various jumper at the right time otherwise you might get yourself "
            + "hurt end this will result in game over. ";

}
