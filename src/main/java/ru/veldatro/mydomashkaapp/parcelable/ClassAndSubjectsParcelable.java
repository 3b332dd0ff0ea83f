/*
 * Packs one school class together with its list of subjects so that both travel as a single
 * Parcelable value. writeToParcel writes the class first and then the subject list. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package ru.veldatro.mydomashkaapp.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassAndSubjectsParcelable implements Parcelable {
    private SchoolClassParcelable schoolClass;
    /**
     * Starts as an empty list so the Parcel constructor has a list for readTypedList to fill. The
     * public constructor replaces it with the caller's list reference without copying it.
     */
    private List<SchoolSubjectParcelable> schoolSubjectList = new ArrayList<SchoolSubjectParcelable>();

    public SchoolClassParcelable getSchoolClass() {
        return schoolClass;
    }

    public List<SchoolSubjectParcelable> getSchoolSubjectList() {
        return schoolSubjectList;
    }

    public ClassAndSubjectsParcelable(SchoolClassParcelable schoolCls, List<SchoolSubjectParcelable> subList) {
        schoolClass = schoolCls;
        schoolSubjectList = subList;
    }

    private ClassAndSubjectsParcelable(Parcel p) {
        schoolClass = p.readParcelable(SchoolClassParcelable.class.getClassLoader());
        // The field initializer has already created the list before this body runs, so
        // readTypedList fills it in place. This must come after the class is read, matching the
        // order in writeToParcel.
        p.readTypedList(schoolSubjectList, SchoolSubjectParcelable.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(schoolClass, flags);
        out.writeTypedList(schoolSubjectList);
    }

    public static final Parcelable.Creator<ClassAndSubjectsParcelable> CREATOR = new Parcelable.Creator<ClassAndSubjectsParcelable>() {
        public ClassAndSubjectsParcelable createFromParcel(Parcel in) {
            return new ClassAndSubjectsParcelable(in);
        }

        public ClassAndSubjectsParcelable[] newArray(int size) {
            return new ClassAndSubjectsParcelable[size];
        }
    };
}
