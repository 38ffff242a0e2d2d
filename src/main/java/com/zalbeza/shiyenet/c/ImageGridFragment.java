/*
 * Shows a multi-select grid of album pictures, capped by how many fit into the chapter's remaining
 * time. onCreateView flattens every ImageBucket's imageList into images, derives maxCount from
 * moduleDuration, and wires the grid taps and the done button. The selected list is shared: the
 * tap handler adds and removes items, the adapter marks them, and the button label counts them.
 * The done button casts its activity to ImageGridActivity.
 */
package com.zalbeza.shiyenet.c;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.entity.ImageItem;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.view.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quanefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the album pictures (argument "imagelist") to pick for a chapter. Each picture takes 5
 * seconds of the time left in the chapter (argument "moduleDuration", ms). "完成" hands the picks
 * to ImageGridActivity.postBack and closes the picker.
 */
public class ImageGridFragment extends Fragment {

    /**
     * ms a picture lasts in the video.
     */
    private static final int PHOTO_DURATION = 5 * 1000;

    /**
     * All pictures in bucket order; a grid position indexes straight into this list.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Picks in tap order; contains and remove depend on ImageItem's equals.
     */
    private ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
    private int maxCount;
    private TextView btOk;
    private ImageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imagegridfragment, container, false);
        // A missing "imagelist" argument leaves the grid empty.
        List<ImageBucket> buckets = (List<ImageBucket>) getArguments().getSerializable("imagelist");
        images.clear();
        if (buckets != null) {
            for (ImageBucket bucket : buckets) {
                if (bucket.imageList != null) {
                    images.addAll(bucket.imageList);
                }
            }
        }
        // Integer division: 23000 ms / 5000 gives 4 pictures. Under 5000 ms gives 0, so every new
        // pick is refused; a negative duration is clamped to 0.
        maxCount = Math.max(0, getArguments().getInt("moduleDuration") / PHOTO_DURATION);

        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                // Removing an existing pick is always allowed, even when the cap has been reached.
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() >= maxCount) {
                    ToastUtil.showToast(getActivity(), "本章节最多还能添加" + maxCount + "张图片");
                    return;
                } else {
                    selected.add(item);
                }
                // Redraws the grid so the selection marks follow the change.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        btOk = (TextView) view.findViewById(R.id.bt);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageGridActivity) getActivity()).postBack(selected);
                // The picks are handed over before the picker closes.
                getActivity().finish();
            }
        });
        // Sets the initial label, for example "完成(0/4)".
        showCount();
        return view;
    }

    private void showCount() {
        btOk.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ImageView isSelected = (ImageView) convertView.findViewById(R.id.isselected);
            ImageItem item = images.get(position);
            // Uses the thumbnail when there is one, otherwise the full image path.
            String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
            // The plain path is wrapped in the file scheme that ImageLoader expects.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), image, ImageLoaderConfig.job);
            // Visibility is set in both cases, because a recycled cell may still show the mark
            // from its previous picture.
            isSelected.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
