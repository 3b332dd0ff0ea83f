/*
 * A book's ID, title, description and cover URL, plus a Cover bitmap that stays null until
 * assigned; BooksAdapter shows a placeholder while it is null.
 */
package ru.veldatro.mydomashkaapp.model;

import android.graphics.Bitmap;

public class BookAdapterData {

    public int ID = 0;
    public String Title;
    public String Description;
    public String CoverUrl;
    public Bitmap Cover = null;

    public BookAdapterData(int id, String title, String desc, String coverUrl){
        ID = id;
        Title = title;
        Description = desc;
        CoverUrl = coverUrl;
    }

    public BookAdapterData(){}
}
