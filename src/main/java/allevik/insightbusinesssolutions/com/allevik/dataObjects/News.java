/*
 * Holds one news item and lets Android pass it between components as a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Equality and hashing use only newsId and type.
 */
package allevik.insightbusinesssolutions.com.allevik.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    public long newsId;
    public NewsType type;
    public String title;
    public String body;
    public String picture;
    public boolean imageLoaded;
    public int position;

    public News() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side only would misread every later field. Any nonzero int becomes true for imageLoaded.
     */
    public News(Parcel source) {
        newsId = source.readLong();
        title = source.readString();
        body = source.readString();
        picture = source.readString();
        imageLoaded = source.readInt() == 0 ? false : true;
        position = source.readInt();
        type = (NewsType) source.readSerializable();
    }

    /**
     * Parcelable requires this so the platform can rebuild single News objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<News> CREATOR =
            new Creator<News>() {
                @Override
                public News createFromParcel(Parcel source) {
                    return new News(source);
                }

                @Override
                public News[] newArray(int size) {
                    return new News[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(newsId);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(picture);
        // The boolean is stored as an int, 1 or 0, and type goes last as a Serializable.
        dest.writeInt(imageLoaded ? 1 : 0);
        dest.writeInt(position);
        dest.writeSerializable(type);
    }

    /**
     * Two items are equal when their newsId and type both match; title, body, picture, imageLoaded
     * and position are ignored, so the same id under two types counts as two items.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        if (newsId != news.newsId) return false;
        return type == news.type;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves (newsId 5 gives 5),
        // then mixes in the type hash with factor 31; a null type adds 0.
        int result = (int) (newsId ^ (newsId >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
