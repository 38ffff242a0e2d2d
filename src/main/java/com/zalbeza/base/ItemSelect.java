/*
 * Serializable contract for selectable items, exposing a selected flag and display text.
 */
package com.zalbeza.base;

import java.io.Serializable;

/**
 * 可选择条目实现接口
 */
public interface ItemSelect extends Serializable {

    public boolean isSelect();

    public String getDisplay();
}
