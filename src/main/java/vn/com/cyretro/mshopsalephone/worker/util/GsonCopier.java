/*
 * Deep-copies objects by writing them to JSON and parsing the text back, through one lazily
 * created shared instance whose Gson comes from GsonHelper.
 */
package vn.com.cyretro.mshopsalephone.worker.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonCopier {

    private static GsonCopier instance;
    private static Gson gson;

    public static GsonCopier getInstance() {
        // The gson field is set only here, so getInstance must run before copy.
        if(instance == null) {
            gson = GsonHelper.getGson();
            instance = new GsonCopier();
        }
        return instance;
    }

    // Deep copy through a JSON round trip
    public <T> T copy(T source, Class<T> classOfT) {
        try {
            String tmp = gson.toJson(source);
            return gson.fromJson(tmp, classOfT);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
