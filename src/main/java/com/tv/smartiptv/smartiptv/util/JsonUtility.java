/*
 * Converts between objects and JSON using a new Gson instance on each call; JsonToObj returns
 * Object, so callers cast the result to classType.
 */
package com.tv.smartiptv.smartiptv.util;

import com.google.gson.Gson;

/**
 * Parse between object and json string
 *
 *
 */

public class JsonUtility {

    public static Object JsonToObj(Class classType,String json){
        Gson gson = new Gson();
        return gson.fromJson(json,classType);
    }

    public static String ObjToJson(Object o){
        Gson gson = new Gson();
        return gson.toJson(o);
    }
}
