package ctrip.business.pic.album.filter;

/**
 * One picture filter: its key (senseName), category, shown name, thumbnail drawable name and the
 * path of its colour lookup table in the app's assets.
 */
public class FilterModel {
    public String senseName;
    public String category;
    private final String ctripName;
    private final String imageUrl;
    private final String path;

    public FilterModel(String senseName, String category, String ctripName, String imageUrl, String path) {
        this.senseName = senseName;
        this.category = category;
        this.ctripName = ctripName;
        this.imageUrl = imageUrl;
        this.path = path;
    }

    public String getCtripName() {
        return ctripName;
    }

    /** The thumbnail's drawable name in the app package. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** The lookup table's asset path (null for the original picture). */
    public String getPath() {
        return path;
    }
}
