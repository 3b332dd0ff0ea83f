/*
 * One row of the class and subject list. The adapter picks header rows by which add method is
 * called, not by isHeader.
 */
package ru.veldatro.mydomashkaapp.model;

public class ClassAndSubjectsWithTitleAdapterData {

    public boolean isHeader = false;
    public String Name = "";
    public int ClassID = 0;
    public int SubjectID = 0;

    public ClassAndSubjectsWithTitleAdapterData(boolean isHead, String name, int classID, int subjID)
    {
        isHeader = isHead;
        Name = name;
        ClassID = classID;
        SubjectID = subjID;
    }
}
