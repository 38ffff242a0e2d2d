/*
 * Reads a bundled dictionary JSON file once into the shared Constants.allDict. Its sections are
 * turned into lists of Dictionary key/value pairs, or returned as raw JSON. init must run first,
 * since every getter throws Resources.NotFoundException while allDict is null. The show methods
 * translate stored codes back into display text by rescanning freshly built lists on each call.
 * JSON errors are printed and the bad entry or group is skipped rather than thrown.
 */
package com.zalbeza.shiyenet.common;

import android.content.Context;
import android.content.res.Resources;

import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.util.JsonFileReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictUtil {

    /**
     * Section name under which job positions are stored as a code-to-name object.
     */
    public static String DICT_TYPE_JOB="job";


    /**
     * Loads the file only when nothing is loaded yet. If parsing fails, allDict stays null and the
     * getters keep throwing.
     */
    public static void init(Context context){
        if(Constants.allDict == null) {
            try {
                Constants.allDict = JsonFileReader.getJson(context, "dicData.json");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Flattens the city section into one list. The section is an object whose values are arrays of
     * entries with code, name and spell fields, and spell becomes the sort letters.
     */
    public static List<Dictionary> getCities(){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        List<Dictionary> dictList = new ArrayList<Dictionary>();
        JSONObject cities = Constants.allDict.optJSONObject("city");
        Iterator iterator = cities.keys();
        while(iterator.hasNext()){
            String key = (String)iterator.next();
            // One try covers a whole group, so a bad entry drops it and every later entry of that
            // group while other groups still load.
            try {
                JSONArray citiesArray = cities.getJSONArray(key);
                String cityKey = "",cityValue="",cityLetters = "";
                for(int i= 0;i<citiesArray.length();i++) {
                    JSONObject city = citiesArray.getJSONObject(i);
                    Dictionary dictionary = new Dictionary();
                    cityKey = city.getString("code");
                    cityValue = city.getString("name");
                    cityLetters = city.getString("spell");
                    dictionary.setKey(cityKey);
                    dictionary.setValue(cityValue);
                    dictionary.setSortLetters(cityLetters);
                    dictList.add(dictionary);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return dictList;
    }
    /**
     * Accepts either an array of key/value objects or a plain object mapping keys to strings. A
     * missing section or any other type yields an empty list.
     */
    public static List<Dictionary> getDicData(String dicdata){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        List<Dictionary> dictList = new ArrayList<>();
        Object dicData = Constants.allDict.opt(dicdata);
        if(dicData instanceof JSONArray) {
            JSONArray array = (JSONArray) dicData;
            for (int i = 0; i < array.length(); i++) {
                // Errors are caught per entry, so only the broken item is skipped.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    Dictionary dict = new Dictionary();
                    dict.setKey(obj.getString("key"));
                    dict.setValue(obj.getString("value"));
                    dictList.add(dict);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(dicData instanceof JSONObject){
            JSONObject obj = (JSONObject) dicData;
            Iterator iterator = obj.keys();
            while(iterator.hasNext()){
                try {
                    String key = (String)iterator.next();
                    Dictionary dict = new Dictionary();
                    dict.setKey(key);
                    dict.setValue(obj.getString(key));
                    dictList.add(dict);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dictList;
    }

    public static JSONObject getPositions(){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        JSONObject positions = Constants.allDict.optJSONObject(DICT_TYPE_JOB);
        return positions;
    }

    /**
     * Raw section accessors: they return the section as an array or as an object, or null when it
     * is absent or of the other type.
     */
    public static JSONArray getJsonArray(String dicdata){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        JSONArray positions = Constants.allDict.optJSONArray(dicdata);
        return positions;
    }
    public static JSONObject getJsonArray1(String dicdata){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        JSONObject positions = Constants.allDict.optJSONObject(dicdata);
        return positions;
    }

    /**
     * Builds province pairs from the key and value fields of the province array.
     */
    public static List<Dictionary> getProvinces(){
        if(Constants.allDict == null){
            throw new Resources.NotFoundException("配置文件未加载");
        }
        List<Dictionary> dictList = new ArrayList<Dictionary>();
        JSONArray provinces = Constants.allDict.optJSONArray("province");
        for(int i = 0;i<provinces.length();i++)
        {
            try {
                JSONObject province = provinces.getJSONObject(i);
                Dictionary dictionary = new Dictionary();
                String key = province.getString("key");
                String value = province.getString("value");
                dictionary.setKey(key);
                dictionary.setValue(value);
                dictList.add(dictionary);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dictList;
    }
    /**
     * 将城市编号转换为城市名字
     * @param key
     */
    public static String showcity(String key){
        // Linear scan over a freshly built city list; returns null when the code is unknown.
        String value=null;
        List<Dictionary> citys=getCities();
        for(Dictionary distionary:citys)
        {
            if(key.equals(distionary.getKey()))
            {
                value=distionary.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * 将一些项目编号转换为相应的项目名字
     * @param key
     * @return
     */
    public static String showValue(String key,String Dicdata){
        // Same scan as showcity over the named section, returning null on no match.
        String value=null;
        List<Dictionary> citys=getDicData(Dicdata);
        for(Dictionary distionary:citys)
        {
            if(key.equals(distionary.getKey()))
            {
                value=distionary.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * 将职位转换为文字，多选
     * @param keys
     * @return
     */
    public static String showPosition(String keys){
        // Each selected code's name is prepended, so names come out in reverse order. For keys a;b
        // with names A and B, the value grows from A/ to B/A/, and the trailing slash is cut to
        // give B/A. An unknown code throws, is printed and is skipped.
        String value="";
        String key[] = keys.split(";");
        for (String string:key) {
            try {
                value=getPositions().getString(string)+"/"+value;
            } catch (JSONException e) {
                e.printStackTrace();
            }        }
        if(!value.equals("")&&value.length()>0){
            value=value.substring(0,value.length()-1);
        }
        return value;
    }

    /**
     * Builds a province and city label, taking the first two characters of the city code as the
     * province key. So 3301 looks up province 33 and, if 3301 is a known city, yields province ·
     * city.
     */
    public static String showCapitalCity(String key){
        String value="";
        // An empty code returns an empty string without touching the dictionaries.
        if(!"".equals(key)) {
            String pvalue = "";
            String pKey = key.substring(0, 2);
            List<Dictionary> provinces = getProvinces();
            for (Dictionary distionary : provinces) {
                if (pKey.equals(distionary.getKey())) {
                    pvalue = distionary.getValue();
                    break;
                }
            }
            // 找不到城市时只返回省份名
            value = pvalue;
            List<Dictionary> citys = getCities();
            for (Dictionary distionary : citys) {
                if (key.equals(distionary.getKey())) {
                    value = pvalue + " · " + distionary.getValue();
                    break;
                }
            }
            return value;
        }
        return "";
    }


}
