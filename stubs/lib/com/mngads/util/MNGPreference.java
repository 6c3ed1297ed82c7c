package com.mngads.util;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mediation SDK's targeting preferences: a holder of what the host tells about
 * the user and the content, with its JSON form for the analytics.
 */
public class MNGPreference {

    public enum Gender {
        MNGGenderUnknown,
        MNGGenderMale,
        MNGGenderFemale
    }

    private String keyword;
    private int age = -1;
    private Gender gender = Gender.MNGGenderUnknown;
    private String language;
    private Location location;
    private int consentFlag;
    private String contentUrl;
    private int adChoicePosition;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * -1 when unset.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender != null ? gender : Gender.MNGGenderUnknown;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Location getLocation() {
        return location;
    }

    public int getConsentFlag() {
        return consentFlag;
    }

    /**
     * The location goes with the consent flag under which it was given.
     */
    public void setLocation(Location location, int consentFlag, Context context) {
        this.location = location;
        this.consentFlag = consentFlag;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * 1 top-left, 2 bottom-right, 3 bottom-left, any other value top-right.
     */
    public int getAdChoicePosition() {
        return adChoicePosition;
    }

    public void setAdChoicePosition(int adChoicePosition) {
        this.adChoicePosition = adChoicePosition;
    }

    /**
     * The values that are set, under their own names.
     */
    public JSONObject getJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("keyword", keyword);
            if (age != -1) {
                json.put("age", age);
            }
            if (gender != Gender.MNGGenderUnknown) {
                json.put("gender", gender == Gender.MNGGenderMale ? "M" : "F");
            }
            json.putOpt("language", language);
            json.putOpt("contentUrl", contentUrl);
            if (location != null) {
                json.put("location", location.getLatitude() + "," + location.getLongitude());
                json.put("consentFlag", consentFlag);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
