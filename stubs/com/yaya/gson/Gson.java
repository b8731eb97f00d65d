package com.yaya.gson;

/**
 * Stand-in for the IM SDK's bundled Gson, handing on to Google's.
 */
public class Gson {
    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
