/*
 * Wraps the default shared preferences for strings, booleans and lists. Each write uses apply, so
 * the disk write is asynchronous but a read right after it already sees the new value. String and
 * int lists are saved as the text of a JSON array under their key and parsed back on each read.
 */
package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's settings and resume history, in the default shared preferences. Lists are stored as
 * JSON arrays.
 */
public class Preferenc {

    private final SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * "" when the key was never written.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * optString turns each element into text; for example, ["a",3] reads as "a" and "3".
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = getArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, new JSONArray(list).toString());
    }

    /**
     * optInt gives 0 for an element that is not a number; for example, ["a",3] reads as [0, 3].
     */
    public ArrayList<Integer> getListInt(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        JSONArray array = getArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    public void putListInt(String key, ArrayList<Integer> list) {
        putString(key, new JSONArray(list).toString());
    }

    /**
     * A missing key reads as "[]" and a value that does not parse as an empty array, so the list
     * getters return empty lists rather than failing, and the stored value is left unchanged.
     */
    private JSONArray getArray(String key) {
        try {
            return new JSONArray(preferences.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
