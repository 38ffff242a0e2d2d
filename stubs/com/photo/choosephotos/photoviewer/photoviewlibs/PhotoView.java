// Stand-in for the copy of the PhotoView library the code imports under this package; it hands
// on to the served PhotoView (uk.co.senab.photoview.PhotoView). That view turns taps on the
// picture into view taps instead of clicks, so a click listener is handed on as a view-tap
// listener as well.
package com.photo.choosephotos.photoviewer.photoviewlibs;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        super.setOnClickListener(listener);
        setOnViewTapListener(listener == null ? null : new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onClick(PhotoView.this);
            }
        });
    }
}
