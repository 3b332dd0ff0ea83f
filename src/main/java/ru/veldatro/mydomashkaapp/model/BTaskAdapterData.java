/*
 * One task row: an ID, a display name, a sections line shown beneath it, and image, type and page
 * URL strings.
 */
package ru.veldatro.mydomashkaapp.model;

public class BTaskAdapterData {
	public int ID = 0;
	public String Name = "";
    public String ImageUrl = "";
    public String Type = "";
    public String FullPageUrl = "";
    public String Sections = "";

    /**
     * Sections is the third argument, not in field order; null arguments replace the empty
     * defaults.
     */
    public BTaskAdapterData(int id, String name, String sections, String imgUrl, String type, String fullPageUrl){
        this.ID = id;
        this.Name = name;
        this.Sections = sections;
        this.ImageUrl = imgUrl;
        this.Type = type;
        this.FullPageUrl = fullPageUrl;
    }
}
