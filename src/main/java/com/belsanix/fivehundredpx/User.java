/*
 * Holds the signed-in user's profile JSON, fetched once from the "users" endpoint and kept in a
 * static field that every instance reads. Each getter digs into the "user" object and returns null
 * when the data or a key is missing.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;

import org.json.JSONObject;

public class User {
    /**
     * Shared by all instances and only ever set in the constructor; if the request yields null,
     * the next constructor call tries again.
     */
    private static JSONObject userData = null;

    public User(Context context) {
        // Without stored access nothing is fetched, so the getters return null.
        if (Access.load(context)) {
            if (userData == null) {
                Request request = new Request(context);
                userData = request.sendRequest("users", null);
            }
        }
    }

    public String getUserId() {
        String id = null;
        try {
            JSONObject user = userData.getJSONObject("user");
            id = user.getString("id");
        } catch (Exception e) {
        }
        return id;
    }

    public String getUsername() {
        String name = null;
        try {
            JSONObject user = userData.getJSONObject("user");
            name = user.getString("username");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    public String getUserSex() {
        String sex = null;
        try {
            JSONObject user = userData.getJSONObject("user");
            sex = user.getString("sex");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sex;
    }

    public JSONObject getUser() {
        JSONObject user = null;
        try {
            user = userData.getJSONObject("user");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return user;
    }

    public String getUserAddress() {
        String address = null;
        try {
            // Any one missing key makes the whole result null; an empty state still gives, for
            // example, "Oslo, , Norway".
            address = userData.getJSONObject("user").getString("city") + ", " + userData.getJSONObject("user").getString("state") + ", "
                    + userData.getJSONObject("user").getString("country");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return address;
    }
}
