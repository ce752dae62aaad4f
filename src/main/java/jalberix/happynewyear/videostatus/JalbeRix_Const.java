package jalberix.happynewyear.videostatus;

/**
 * Desc - Class used for Making a Constant
 */

public class JalbeRix_Const {

    /**
     * These fields are static and not final, so any code can reassign them at runtime.
     */
    public static String STARTAPP_PUB_ID = "YOUR_STARTAPP_PUB_ID";  // StartApp publisher id
    public static String PRIVACY_POLICY = "https://demo-studio.example/home";   //privacy policy link
    public static String ADS_BY = "<a href='https://demo-studio.example/home'>Ads by Demo Studio</a>";
    public static String EMAIL_ADD = "contact@demo-studio.example";
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Demo%20Studio&hl=en";
    /**
     * FullScreenActivity2 adds a StartApp banner only while this is true.
     */
    public static boolean isActive_Flag = true; //start_app-true value
}
