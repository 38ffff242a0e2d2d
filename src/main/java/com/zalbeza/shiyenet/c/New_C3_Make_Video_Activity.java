/*
 * Shows the modules passed in through the intent as a list, and gives each row a grid of its
 * chosen video and image materials followed by an add tile. Tapping a row's add tile stores that
 * row in line and opens the local picker for a result. onActivityResult then builds material
 * entries from the returned video or images and stores them back into that row's list and grid.
 * The right label adds up material durations and opens the template screen only once the total
 * reaches 15000. Back and the left label both ask for confirmation before finishing.
 */
package com.zalbeza.shiyenet.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.ImageItem;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.zalbeza.shiyenet.util.AlbumHelper;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.zalbeza.shiyenet.view.ImageBucket;
import com.zalbeza.shiyenet.view.ListViewGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quanefen.android.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class New_C3_Make_Video_Activity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lv_content)
    ListView lvContent;
    private Context myContext;
    /**
     * Module rows received from the previous screen; each row's material list is replaced here,
     * and the whole list is forwarded on the next step.
     */
    private List<c3_lv_bean> moduleList;
    /**
     * Grid view for each row index, filled as rows are drawn; onActivityResult uses the entry at
     * line to refresh that row.
     */
    private List<ListViewGridView> gvList;

    /**
     * Row whose add tile was tapped last; onActivityResult treats it as the target row, so it is
     * set before the picker starts.
     */
    private int line;

    /**
     * gvList must exist before the first getView, which fills it by row position.
     */
    public New_C3_Make_Video_Activity() {
        this.gvList = new ArrayList<ListViewGridView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_c3_video_resume);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        myContext = this;
        //设置控件
        tvRight.setText("下一步");
        tvTitle.setText("简历调整");
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText("重做");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the left label through the back-key handler, which reads only the key
                // code, so the null event still brings up the same exit dialog.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
        btnLeft.setVisibility(View.GONE);

        // The adapter and onClick both iterate this list, so the caller supplies it under the
        // moduleList extra.
        moduleList = (List<c3_lv_bean>) getIntent().getSerializableExtra("moduleList");
        //设置数据显示
        lvContent.setAdapter(new c3Adapter());
    }
    @Override
    protected void onStart() {


        super.onStart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        moduleList = null;
        gvList = null;
        myContext = null;
        lvContent = null;
        tvTitle= null;
        tvRight= null;
        btnLeft= null;
        tvLeft= null;
    }
    @OnClick(R.id.tv_right)
    public void onClick() {

        // Videos (item type 1) add their stored duration and every other item adds a fixed 5000.
        // For example, two images and a video of 6000 give 16000 and move on, while two images
        // alone give 10000 and only show the toast.
        int moduleDuration = 0;

        for (c3_lv_bean obj : moduleList) {

            List<VideoMaterialInfo> infos = obj.getlistInfo();
            if (null == infos) {
                infos = new ArrayList<VideoMaterialInfo>();
            }
            for (VideoMaterialInfo item : infos) {
                if (item.getItemtype() == 1) {
                    moduleDuration = moduleDuration + item.getDuration();
                } else {
                    moduleDuration = moduleDuration + 5 * 1000;
                }
            }
        }

        if (moduleDuration < 15 * 1000) {
            ToastUtil.showToast(myContext, "视频时间太短，请继续添加素材~");
        } else {

            Intent intent = new Intent();
            intent.setClass(myContext, Video_Template_Activity.class);
            // Forwards the list with every row's chosen materials; the cast relies on the runtime
            // list being serializable.
            intent.putExtra("moduleList", (Serializable) moduleList);
            startActivity(intent);
        }

    }

    /**
     * 跳转传递返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // line picks the row whose add tile started the picker. A missing list is replaced by a
        // new one, which setlistInfo then stores on the module.
        List<VideoMaterialInfo> infos = moduleList.get(line).getlistInfo();
        VideoMaterialInfo info = new VideoMaterialInfo();
        if (null == infos) {
            infos = new ArrayList<VideoMaterialInfo>();
        }

        // Result code 101 brings one video and 102 brings a list of images; any other code changes
        // nothing.
        if (resultCode == 101) {
            if (data != null) {
                String videoPath = data.getStringExtra("mVideoPath");
                Map<String, Integer> videoMap = MediaUtil.getVideoDuration(myContext, videoPath);
                info.setLocalPath(videoPath);

                info.setWidth(videoMap.get("videoWidth"));
                info.setHeight(videoMap.get("videoHeight"));
                // The videoduration extra holds two values: dividing by 1000 gives the duration
                // and the remainder gives the orientation, so 15090 becomes duration 15 and
                // orientation 90.
                info.setDuration(data.getIntExtra("videoduration", 0) / 1000);
                info.setOrientation(data.getIntExtra("videoduration", 0) % 1000);
                info.setItemtype(1);
                infos.add(info);
                // A new adapter over the updated list redraws only this row's grid, add tile
                // included.
                gvList.get(line).setAdapter(new gvVideoAdapter(infos));
                moduleList.get(line).setlistInfo(infos);
            }
        } else if (resultCode == 102) {
            if (data != null) {
                List<ImageItem> imageData = (List<ImageItem>) data.getSerializableExtra("imageData");
                //取出文件转为bitmap，并获取宽，高
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding at roughly a quarter of each side keeps memory low, so the recorded
                // width and height are those of the reduced bitmap: a 4000x3000 photo is stored as
                // about 1000x750.
                opts.inSampleSize = 4;
                Bitmap bitmap = null;
                for (ImageItem obj : imageData) {
                    info.setLocalPath(obj.imagePath);
                    bitmap = BitmapFactory.decodeFile(obj.imagePath, opts);
                    // A file that fails to decode is skipped, and the same entry is reused for the
                    // next image.
                    if (bitmap == null) {
                        continue;
                    }
                    info.setHeight(bitmap.getHeight());
                    info.setWidth(bitmap.getWidth());
                    info.setDuration(5 * 1000);
                    info.setItemtype(2);
                    info.setOrientation(obj.orientationId);
                    infos.add(info);
                    // Each added image needs its own entry, because the list holds a reference to
                    // every object added.
                    info = new VideoMaterialInfo();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                gvList.get(line).setAdapter(new gvVideoAdapter(infos));
                moduleList.get(line).setlistInfo(infos);
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Confirming finishes the activity and cancelling only closes the dialog; the method
        // reports false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(this).create();
            isExit.setTitle("温馨提示");
            isExit.setMessage("确定要退出视频制作吗");

            isExit.setButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            isExit.setButton2("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isExit.dismiss();
                }
            });
            isExit.show();
        }
        return false;
    }

    /**
     * 列表适配器，显示各模块的数据
     */
    public class c3Adapter extends BaseAdapter {
        @Override
        public int getCount() {

            return moduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return moduleList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(myContext, R.layout.new_c3_adapter_item, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_module_name);
            tvName.setText(moduleList.get(position).getTitle());
            ListViewGridView gvVideo = (ListViewGridView) convertView.findViewById(R.id.gv_video);
            // Rows can be drawn in any order and set needs the index to exist, so the list is
            // padded with nulls up to position first; a recycled row view overwrites the entry for
            // its new position.
            while (gvList.size() <= position) {
                gvList.add(null);
            }
            gvList.set(position, gvVideo);

            // Each bind gives the grid a fresh adapter over the module's current materials.
            gvVideo.setAdapter(new gvVideoAdapter(moduleList.get(position).getlistInfo()));
            gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gvPosition, long id) {
                    line = position;
                    // Only the last cell, the add tile, opens the picker. With 3 materials the
                    // count is 4, so only index 3 reacts and taps on existing materials do
                    // nothing.
                    if (gvPosition >= (parent.getCount() - 1)) {

                        List<VideoMaterialInfo> infos = moduleList.get(line).getlistInfo();
                        if (null == infos) {
                            infos = new ArrayList<VideoMaterialInfo>();
                        }
                        int moduleDuration = 0;
                        for (VideoMaterialInfo item : infos) {
                            // The total already chosen in this row goes to the picker as
                            // moduleDuration, and here every item counts its stored duration;
                            // request code 101 is used.
                            moduleDuration = moduleDuration + item.getDuration();
                        }
                        //选择本地素材
                        AlbumHelper helper = AlbumHelper.getHelper();
                        helper.init(getApplicationContext());
                        List<ImageBucket> dataList = helper.getImagesBucketList(false);
                        Intent intent = new Intent(myContext, ImageGridActivity.class);
                        intent.putExtra("imagelist", (Serializable) dataList);
                        intent.putExtra("moduleDuration", moduleDuration);
                        startActivityForResult(intent, 101);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 显示选择的素材
     */
    private class gvVideoAdapter extends BaseAdapter {

        /**
         * The material list for one row; the delete button removes entries from it directly.
         */
        private List<VideoMaterialInfo> mData;

        public gvVideoAdapter(List<VideoMaterialInfo> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null list becomes an empty one so the add tile still shows; the count is the
            // number of materials plus one, e.g. 2 materials give 3 cells.
            if (mData == null) {
                mData = new ArrayList<VideoMaterialInfo>();
            }
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(myContext, R.layout.new_c3_gridview_item, null);
            }

            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            ImageView ivThumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
            ImageView ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);

            // Positions below the size show a material, and the final position shows the add tile
            // without the delete or video marks.
            if (position < mData.size()) {
                ivDelete.setVisibility(View.VISIBLE);
                if (mData.get(position).getItemtype() == 1) {

                    ivVideo.setVisibility(View.VISIBLE);
                    Bitmap bitmap =
                            MediaUtil.getVideoThumbnail(mData.get(position).getLocalPath(), 2);

                    // Thumbnails of videos with orientation 90 are rotated 90 degrees before they
                    // are shown.
                    if (mData.get(position).getOrientation() == 90) {
                        Matrix m = new Matrix();
                        m.postRotate(90);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    }
                    ivThumbnail.setImageBitmap(bitmap);
                } else if (mData.get(position).getItemtype() == 2) {
                    ivVideo.setVisibility(View.GONE);
                    // Images load through the image loader from a file-scheme URI built from the
                    // local path.
                    String imageUrl = ImageDownloader.Scheme.FILE.wrap(mData.get(position).getLocalPath());
                    ImageLoader.getInstance().displayImage(imageUrl, ivThumbnail, ImageLoaderConfig.job);
                }
            } else {

                ivVideo.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                ivThumbnail.setImageDrawable(getResources().getDrawable(R.drawable.new_video_add));
            }

            // Removes the item at this cell's position from mData and redraws the grid; when mData
            // is the list stored on the module, the module loses the material too.
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }
}
