/*
 * Wraps two SharedPreferences files. The cache named by SP_HOME_DATA is opened once in the
 * constructor and holds arbitrary string and int values by key. A separate city_cache file is
 * reopened on each call and stores a JSON list of Dictionary entries under the decimal form of a
 * parent id. Writes use commit, so they finish synchronously before the method returns.
 */
package com.zalbeza.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalbeza.shiyenet.entity.Dictionary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LocalDao{

    public static final String SP_HOME_DATA = "M_CACHE_DATA";// 缓存数据
    public static final String KEY_VERSION_CODE = "version_code";
    private SharedPreferences sp;
    private Context context;

    public LocalDao(Context context) {
        super();
        sp = context.getSharedPreferences(SP_HOME_DATA, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void saveData(String key, String dataStr) {
        // A null key is ignored silently rather than written.
        if (key != null) {
            sp.edit().putString(key, dataStr).commit();
        }
    }

    public void saveIntData(String key, int data) {
        if (key != null) {
            sp.edit().putInt(key, data).commit();
        }
    }

    public int getDataInt(String key) {
        // Returns 0 both for a missing key and for a stored 0, so callers cannot tell the two
        // apart.
        return sp.getInt(key, 0);
    }

    public String getData(String key) {
        // Returns null when the key was never saved or was removed.
        return sp.getString(key, null);
    }

    public void deleteDate(String key) {
        if (key != null) {
            sp.edit().remove(key).commit();
        }
    }

    public void saveCityData(int pid, String jsonData) {
        SharedPreferences localDao = context.getSharedPreferences("city_cache", Context.MODE_PRIVATE);
        // The key is pid as a decimal string, for example 12 becomes "12". getCitys and
        // getCitysStr read that same key.
        localDao.edit().putString(pid+"", jsonData).commit();
    }

    public List<Dictionary> getCitys(int pid) {
        List<Dictionary> cityData = null;
        try {
            SharedPreferences localDao = context.getSharedPreferences("city_cache", Context.MODE_PRIVATE);
            String str = localDao.getString("" + pid, null);
            Gson gson = new Gson();
            // Gson returns null for a null string, so a pid that was never saved yields null.
            // Malformed JSON is logged below and also yields null.
            cityData = gson.fromJson(str, new TypeToken<List<Dictionary>>() {}.getType());
        } catch (Exception e) {
            Log.e("localdao:getCitys", e.toString());
        }
        return cityData;
    }

    public String getCitysStr(int pid) {
        SharedPreferences localDao = context.getSharedPreferences("city_cache", Context.MODE_PRIVATE);
        // Raw JSON text as saved, with no parsing, or null if the pid was never saved.
        return localDao.getString("" + pid, null);
    }


}
