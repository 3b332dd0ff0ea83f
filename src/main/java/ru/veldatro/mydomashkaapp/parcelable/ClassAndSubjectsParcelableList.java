/*
 * Wraps a list of class-with-subjects entries so the whole list can be passed as one Parcelable.
 * writeToParcel writes the entries as a typed list. CREATOR rebuilds them through the private
 * Parcel constructor, which decodes each entry with ClassAndSubjectsParcelable.CREATOR.
 */
package ru.veldatro.mydomashkaapp.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassAndSubjectsParcelableList implements Parcelable {
    private List<ClassAndSubjectsParcelable> itemsList = new ArrayList<ClassAndSubjectsParcelable>();

    public List<ClassAndSubjectsParcelable> getList() { return itemsList; }

    public ClassAndSubjectsParcelableList(List<ClassAndSubjectsParcelable> list) {itemsList = list;}

    /**
     * Fills the empty list made by the field initializer. The list given to the public constructor
     * is kept as the same reference rather than copied.
     */
    private ClassAndSubjectsParcelableList(Parcel p) { p.readTypedList(itemsList, ClassAndSubjectsParcelable.CREATOR);}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(itemsList);
    }

    public static final Parcelable.Creator<ClassAndSubjectsParcelableList> CREATOR = new Parcelable.Creator<ClassAndSubjectsParcelableList>() {
        @Override
        public ClassAndSubjectsParcelableList createFromParcel(Parcel in) {
            return new ClassAndSubjectsParcelableList(in);
        }

        @Override
        public ClassAndSubjectsParcelableList[] newArray(int size) {
            return new ClassAndSubjectsParcelableList[size];
        }
    };
}
