/*
 * Holds a pair of strings that can travel between components by Java serialization or in an
 * Android Parcel. Two instances are equal when both fields match under TextUtils.equals, which
 * also counts two nulls as equal.
 */
package com.cyvavia.laichen.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class PhoneModel implements Serializable, Parcelable {

    public String first;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PhoneModel){
            return TextUtils.equals(first,((PhoneModel) obj).first) && TextUtils.equals(second,((PhoneModel) obj).second);
        }
        // Here obj is not a PhoneModel (it may be null), so Object's identity check returns false.
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, first then second, must match the read order in the Parcel constructor,
        // or the fields come back swapped.
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    public PhoneModel() {
    }

    protected PhoneModel(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when reading from a Parcel.
     */
    public static final Parcelable.Creator<PhoneModel> CREATOR = new Parcelable.Creator<PhoneModel>() {
        @Override
        public PhoneModel createFromParcel(Parcel source) {
            return new PhoneModel(source);
        }

        @Override
        public PhoneModel[] newArray(int size) {
            return new PhoneModel[size];
        }
    };
}
