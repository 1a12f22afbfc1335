package mobi.cb.addonsproject1;

/**
 * One addon of the app's data: its name, the asset path of its picture and the asset name of its file.
 */
public class Addon {

    public String mName;
    public String mImage;
    public String mFile;

    /**
     * Built from same-index entries of the three parallel resource arrays in RootApplicaion.
     */
    public Addon(String name, String image, String file) {
        mName = name;
        mImage = image;
        mFile = file;
    }
}
