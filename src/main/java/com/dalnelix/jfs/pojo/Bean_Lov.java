/*
 * Holds eight string values and can travel through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and the protected constructor, reached through CREATOR, reads them back
 * in that same order. Equality and hashing depend only on value_desc compared without regard to
 * letter case, and toString returns value_desc, so the other fields play no part in matching.
 */
package com.dalnelix.jfs.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Bean_Lov implements Parcelable {
    String value_code;
    String parent_property;
    String value_desc;
    String property;
    String lov_id;
    String value_sequence;
    String parent_code;
    String parent_values;

    public Bean_Lov() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two lines would put
     * values into the wrong fields.
     */
    protected Bean_Lov(Parcel in) {
        value_code = in.readString();
        parent_property = in.readString();
        value_desc = in.readString();
        property = in.readString();
        lov_id = in.readString();
        value_sequence = in.readString();
        parent_code = in.readString();
        parent_values = in.readString();
    }



    public String getParentCode() {
        return parent_code;
    }

    public String getParentProperty() {
        return parent_property;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        String value = ((Bean_Lov) obj).getValueDesc();
        if (value.equalsIgnoreCase(value_desc)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each character is folded through upper then lower case before the usual multiply-by-31 step,
     * so values that differ only in case hash alike, in step with equals: "ab" and "AB" both give
     * 31*97+98 = 3105.
     */
    @Override
    public int hashCode() {
        int h = 0;
        if (value_desc != null) {
            for (int i = 0; i < value_desc.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(value_desc.charAt(i)));
            }
        }
        return h;
    }

    public String getProperty() {
        return property;
    }

    /**
     * Parcelable requires this static CREATOR field so that instances can be rebuilt from a
     * Parcel.
     */
    public static final Creator<Bean_Lov> CREATOR = new Creator<Bean_Lov>() {
        @Override
        public Bean_Lov createFromParcel(Parcel in) {
            return new Bean_Lov(in);
        }

        @Override
        public Bean_Lov[] newArray(int size) {
            return new Bean_Lov[size];
        }
    };

    public String getValueCode() {
        return value_code;
    }

    public String getValueDesc() {
        return value_desc;
    }

    public void setLovId(String id) {
        this.lov_id = id;
    }

    public void setParentCode(String parentValue) {
        this.parent_code = parentValue;
    }

    public void setParentProperty(String parentProperty) {
        this.parent_property = parentProperty;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setValueCode(String value) {
        this.value_code = value;
    }

    public void setValueDesc(String desc) {
        this.value_desc = desc;
    }

    /**
     * Anything that renders the object through toString shows value_desc.
     */
    @Override
    public String toString() {
        return value_desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value_code);
        dest.writeString(parent_property);
        dest.writeString(value_desc);
        dest.writeString(property);
        dest.writeString(lov_id);
        dest.writeString(value_sequence);
        dest.writeString(parent_code);
        dest.writeString(parent_values);
    }
}
