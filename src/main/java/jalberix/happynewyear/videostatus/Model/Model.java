/*
 * Holds one video's title, video URL and thumbnail URL, plus a static list that screens share as
 * the current catalogue.
 */
package jalberix.happynewyear.videostatus.Model;

import java.util.ArrayList;

/**
 * One video of the catalogue; the static list holds the last fetched catalogue for the next screen.
 */
public class Model {
    /**
     * setArrVideoStatus replaces this reference rather than filling the list, so code still
     * holding the old list keeps seeing that list.
     */
    public static ArrayList<Model> arrVideoStatus = new ArrayList<>();

    /**
     * These start as empty strings, so the getters return "" and not null for any field never set.
     */
    String video_title = "", video_url = "", image_url = "";

    public Model() {
    }

    public static ArrayList<Model> getArrVideoStatus() {
        return arrVideoStatus;
    }

    public static void setArrVideoStatus(ArrayList<Model> arrVideoStatus) {
        Model.arrVideoStatus = arrVideoStatus;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
