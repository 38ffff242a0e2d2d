/*
 * Row holder contract: bindViews once per inflated row view, then bindData for each position
 * shown.
 */
package com.zalbeza.base;

import android.view.View;

public abstract class BaseHolder<T> {
    public abstract void bindViews(View rootView);

    public abstract void bindData(T data,int position);
}
