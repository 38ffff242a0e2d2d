package com.quanefen.framework.activity;

/**
 * 用于保存某个布局里面的对象当configchange时。比如EditText 输入文本中可以保存。
 * 
 */
public interface IConfigChangeInstance {
    /**
     * activity 中布局 onSave在 onSaveInstanceState(Bundle outState)调用。该方法用于存储状态
     */
    public void onSave();
}
