/*
 * Holds one app's list data as Gson fills it from JSON, and passes it between Android components
 * as a Parcelable. Gson sets the annotated fields, and rank is set afterwards through setRank.
 * writeToParcel and CREATOR must write and read the same fields in the same order, because a
 * Parcel is read back by position.
 */
package com.brilatia.discovery.model.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One app as the lists show it. The name is also read as title and appName, and the developer as
 * companyName. rank is not sent: the ranked lists number their rows.
 */
public class AppInfoBean implements Parcelable {

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("name")
    private String name;

    @SerializedName("icon_url")
    private String iconUrl;

    /**
     * A score missing from the JSON leaves the default 0.
     */
    @SerializedName("score")
    private float score;

    @SerializedName("developer")
    private String developerName;

    @SerializedName("picture")
    private Picture picture;

    /**
     * Stays 0 until setRank is called, and it is parcelled, so a rank that was set survives
     * passing the bean on.
     */
    private int rank;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getAppName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getScore() {
        return score;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getCompanyName() {
        return developerName;
    }

    public Picture getPicture() {
        return picture;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The banner picture of the app.
     */
    public static class Picture {

        @SerializedName("image")
        private Image image;

        public Image getImage() {
            return image;
        }
    }

    public static class Image {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The picture travels as its URL alone, null when there is none.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeFloat(score);
        dest.writeString(developerName);
        // A missing picture or a missing image both write null, which createFromParcel reads back
        // as no picture; an image whose url is null also comes back as no picture.
        dest.writeString(picture != null && picture.image != null ? picture.image.url : null);
        // rank is written last, so CREATOR must also read it last.
        dest.writeInt(rank);
    }

    public static final Creator<AppInfoBean> CREATOR = new Creator<AppInfoBean>() {
        @Override
        public AppInfoBean createFromParcel(Parcel source) {
            // Fields are filled directly because the class has only its default constructor.
            AppInfoBean bean = new AppInfoBean();
            bean.packageName = source.readString();
            bean.name = source.readString();
            bean.iconUrl = source.readString();
            bean.score = source.readFloat();
            bean.developerName = source.readString();
            String pictureUrl = source.readString();
            // Picture and Image are rebuilt only for a non-null url, so a bean that had no picture
            // gets a null picture rather than an empty one.
            if (pictureUrl != null) {
                bean.picture = new Picture();
                bean.picture.image = new Image();
                bean.picture.image.url = pictureUrl;
            }
            bean.rank = source.readInt();
            return bean;
        }

        @Override
        public AppInfoBean[] newArray(int size) {
            return new AppInfoBean[size];
        }
    };
}
