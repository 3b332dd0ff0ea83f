/*
 * One batch of task rows, with Data null until assigned, and an int IsEnd.
 */
package ru.veldatro.mydomashkaapp.model;

import java.util.ArrayList;

public class BTaskDataResult {
    public ArrayList<BTaskAdapterData> Data = null;
    public int IsEnd;
}
