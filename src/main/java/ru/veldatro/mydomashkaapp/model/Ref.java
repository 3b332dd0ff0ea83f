/*
 * A mutable box for one int; every holder of the same Ref sees changes to Val.
 */
package ru.veldatro.mydomashkaapp.model;

public class Ref {
    public int Val = 0;

    public Ref(int val){
        Val = val;
    }
}
