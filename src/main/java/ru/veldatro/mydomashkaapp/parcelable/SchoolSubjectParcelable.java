/*
 * Holds a school subject's name and int ID and writes them into a Parcel as a string followed by
 * an int. The private constructor and readFromParcel both decode in that order. The constructor
 * builds a new object for CREATOR, while readFromParcel overwrites an existing one.
 */
package ru.veldatro.mydomashkaapp.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolSubjectParcelable  implements Parcelable{
    private String Name;
    private int ID;

    public String getNameValue() {
        return Name;
    }

    public int getIDValue() {
        return ID;
    }

    public SchoolSubjectParcelable(String name, int id) {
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
    private SchoolSubjectParcelable (Parcel parcel) {
        Name = parcel.readString();
        ID = parcel.readInt();
    }
    /**
     * ClassAndSubjectsParcelable passes this to readTypedList to decode each entry of its subject
     * list.
     */
    public static final Creator<SchoolSubjectParcelable> CREATOR = new Creator<SchoolSubjectParcelable>() {
        public SchoolSubjectParcelable createFromParcel(Parcel in) {
            return new SchoolSubjectParcelable(in);
        }

        public SchoolSubjectParcelable[] newArray(int size) {
            return new SchoolSubjectParcelable[size];
        }
    };
}
