/*
 * Parcelable record of an image file name, a list of emoji strings and a size. writeToParcel and
 * the Parcel constructor use the same order (string, string list, long), and both must change
 * together. The two-argument constructor leaves size at 0 until setSize is called.
 */
package williams.softtech.newspaperphotoeditor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class Will_STech_Video_model implements Parcelable {
    String imageFileName;
    List<String> emojis;
    long size;

    Will_STech_Video_model(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    protected Will_STech_Video_model(Parcel in) {
        imageFileName = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel through the
     * protected constructor.
     */
    public static final Creator<Will_STech_Video_model> CREATOR = new Creator<Will_STech_Video_model>() {
        @Override
        public Will_STech_Video_model createFromParcel(Parcel in) {
            return new Will_STech_Video_model(in);
        }

        @Override
        public Will_STech_Video_model[] newArray(int size) {
            return new Will_STech_Video_model[size];
        }
    };

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageFileName);
        parcel.writeStringList(emojis);
        parcel.writeLong(size);
    }

    @Override
    public int describeContents() {
        // 0 flags that no file descriptors are written into the parcel.
        return 0;
    }
}
