package unnamed;

/**
 * The JAD properties that RunOnLineMidlet reads at start-up.
 */
public final class AppInfo
{
    /**
     * Each starts as "" so it reads as empty, not null, before it is set.
     */
    public static String version = "";
    public static String vendor = "";
    public static String appName = "";
    public static String smid = "";
    public static String stats = "";
    public static String iof = "";
    public static int smidNumber;
}
