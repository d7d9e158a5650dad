/*
 * Parcelable copy of a questionnaire's id and title, taken from a platform QuestionnaireInfo so it
 * can be passed in Intents and Bundles.
 */
package com.study.vascular.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;

public class StrategiedQuestionnaireInfo implements Parcelable {
    private final String id;
    private final String title;

    public StrategiedQuestionnaireInfo(QuestionnaireInfo info) {
        id = info.getId();
        title = info.getTitle();
    }

    /**
     * Reads in the same order writeToParcel writes, id then title. Changing one order without the
     * other swaps the fields.
     */
    private StrategiedQuestionnaireInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    /**
     * Android looks up this field by name to rebuild instances, so it must stay public, static and
     * named exactly CREATOR.
     */
    public static final Creator<StrategiedQuestionnaireInfo> CREATOR = new Creator<StrategiedQuestionnaireInfo>() {
        @Override
        public StrategiedQuestionnaireInfo createFromParcel(Parcel in) {
            return new StrategiedQuestionnaireInfo(in);
        }

        @Override
        public StrategiedQuestionnaireInfo[] newArray(int size) {
            return new StrategiedQuestionnaireInfo[size];
        }
    };
}
