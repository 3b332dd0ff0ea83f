/*
 * Holds a school class's name and int ID and writes them into a Parcel as a string followed by an
 * int. The private constructor and readFromParcel both decode in that order. The constructor
 * builds a new object for CREATOR, while readFromParcel overwrites an existing one.
 */
package ru.veldatro.mydomashkaapp.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolClassParcelable implements Parcelable {
    private String Name;
    private int ID;

    public String getNameValue() {
        return Name;
    }

    public int getIDValue() {
        return ID;
    }

    public SchoolClassParcelable(String name, int id) {
        Name = name;
        ID = id;
    }

    public int describeContents(){
        return 0;
    }
    public void writeToParcel(Parcel out, int flags) {
        // Name must stay before ID here and in both readers, because Parcel values are read back
        // by position.
        out.writeString(Name);
        out.writeInt(ID);
    }
    public void readFromParcel(Parcel in)
    {
        Name = in.readString();
        ID = in.readInt();
    }
    private SchoolClassParcelable (Parcel parcel) {
        Name = parcel.readString();
        ID = parcel.readInt();
    }
    public static final Parcelable.Creator<SchoolClassParcelable> CREATOR = new Parcelable.Creator<SchoolClassParcelable>() {
        public SchoolClassParcelable createFromParcel(Parcel in) {
            return new SchoolClassParcelable(in);
        }

        public SchoolClassParcelable[] newArray(int size) {
            return new SchoolClassParcelable[size];
        }
    };
}
