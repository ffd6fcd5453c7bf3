/*
 * Stand-in for Play services base's ApiFeatureRequest, which this SDK leaves off its class path: the
 * features (name and version) that an install or availability request asks for, as a Parcelable.
 */
package com.google.android.gms.common.moduleinstall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import java.util.List;

public class ApiFeatureRequest implements Parcelable {
    public static final Creator<ApiFeatureRequest> CREATOR = new Creator<ApiFeatureRequest>() {
        @Override
        public ApiFeatureRequest createFromParcel(Parcel in) {
            return new ApiFeatureRequest(in.createTypedArrayList(Feature.CREATOR));
        }

        @Override
        public ApiFeatureRequest[] newArray(int size) {
            return new ApiFeatureRequest[size];
        }
    };

    public final List<Feature> features;

    public ApiFeatureRequest(List<Feature> features) {
        this.features = features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(features);
    }
}
