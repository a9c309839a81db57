/*
 * Holds the title and drawable resource id for one menu row; myMenuAdapter reads both. Either one
 * may be null.
 */
package au.com.belderen.app;

public class menuParent{

    private String mTitle;
    private Integer mImage;

    public Integer getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }


    public void setImage(Integer mImage) {
        this.mImage = mImage;
    }


    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }


}
