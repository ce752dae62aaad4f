/*
 * Holds the app name, also used as VideoListActivity's storage folder.
 */
package jalberix.happynewyear.videostatus;

public class UtillConstant {

    public static String app_name = "Holi Video Status";

}
