/*
 * Shows image files, whose paths arrive in the launching Intent, as swipeable, zoomable pages with
 * a "current/total" counter and tap-to-close. The pager adapter builds one PhotoView per page. It
 * looks for a bitmap first in a one-entry LruCache, then in a soft-reference map that receives the
 * LruCache's evictions, and finally decodes the file scaled to the screen size. A long press
 * offers to save the page's picture as a PNG in external storage and asks the media scanner to
 * index it.
 */
package com.zalbeza.shiyenet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.util.BitmapUtil;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.photo.choosephotos.photoviewer.photoviewlibs.HackyViewPager;
import com.photo.choosephotos.photoviewer.photoviewlibs.PhotoView;
import com.rennevan.applib.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicBrowserActivity extends BaseActivity{
	private int length = 0;
	private ArrayList<String> list = new ArrayList<String>();
	private PicAdapter adapter;
	private HackyViewPager mViewPager;
	private TextView tv_page_num;
	private int position = 0;
	private Handler handler = new Handler();
	/**
	 * Set by each instantiateItem call from its cache lookup, so it refers to the most recently
	 * built page rather than the one on screen; the page click handlers set in onCreate recycle it
	 * before finishing.
	 */
	private Bitmap bitmap = null;
	/**
	 * Second-level cache keyed by file path; entries land here when the LruCache drops them, and
	 * the garbage collector may clear them, which instantiateItem sees as a null get().
	 */
	private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * A capacity of 8 with every entry sized 8 means the cache holds one bitmap: putting a second
	 * path evicts the first into softCache.
	 */
	private LruCache<String, Bitmap> lruCache = new LruCache<String,Bitmap>(8) {

		/**
		 * 这个方法会在每次存入缓存的时候调用
		 */
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return 8;
		}

		/**
		 * 缓存对象被从LruCache中移除时调用，将其转存到软引用缓存中
		 */
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			Log.d("Cache", "缓存对象被从LruCache中驱逐出来，key:" + key+ ",value:" + oldValue);
			// This runs on eviction, on explicit removal and when a put replaces the value for the
			// same key; in each case oldValue is kept under its key as a soft reference.
			SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(oldValue);
			softCache.put(key, bitmap);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picbrowser);
		MainApp.addActivity(this);
		showDialogByProgressDialog("");
		tv_page_num = (TextView)findViewById(R.id.tv_page_num);
		mViewPager = (HackyViewPager)findViewById(R.id.pager);
		try{
			position = getIntent().getIntExtra("position", 0);
			length = getIntent().getIntExtra("length", 0);
			list = getIntent().getStringArrayListExtra("list");
			adapter = new PicAdapter(this,list);
			mViewPager.setAdapter(adapter);
			mViewPager.setCurrentItem(position);
			// The counter is one-based: opening at position 2 of 5 paths shows 3/5.
			tv_page_num.setText((mViewPager.getCurrentItem()+1)+"/"+list.size());
			for(int i=0;i<list.size();i++){
				mViewPager.getChildAt(i).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						if(bitmap!=null)
							bitmap.recycle();
						finish();
					}
				});
			}
		}catch(Exception e){

		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the newly selected zero-based index, so the counter shows arg0+1 over
				// the total.
				tv_page_num.setText((arg0+1)+"/"+list.size());
			}
			
		});
	}
	class PicAdapter extends PagerAdapter{
		private List<String> mPaths;
		private Context mContext;

		public PicAdapter(Context cx,List<String> mPaths){
			// Views are created with the application context; screen size, dialogs and toasts use
			// PicBrowserActivity.this instead.
			mContext = cx.getApplicationContext();
			this.mPaths = mPaths;
		}
		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view==(View) obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView iv = new PhotoView(mContext);
			iv.setTag(position);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setClickable(true);
			try{
				// Lookup order is LruCache, then softCache, then the file on disk; soft stays null
				// unless the soft map had an entry, and that decides the promotion below.
				bitmap = lruCache.get(mPaths.get(position));
				SoftReference<Bitmap> soft = null;
				if(bitmap==null){
					soft = softCache.get(mPaths.get(position));
					// The assignment inside the condition pulls the bitmap out of the soft
					// reference; a cleared reference yields null and falls through to reading the
					// file.
					if(soft==null||(bitmap = soft.get())==null){
						try {
							File file = new File(mPaths.get(position));
							// A decoded bitmap goes straight into the view and is stored neither
							// in a cache nor in the bitmap field, so the block below is skipped
							// for this page.
							iv.setImageBitmap(BitmapUtil.getBitmapFromFile(file, DeviceUtil.getScreenWidth(PicBrowserActivity.this), DeviceUtil.getScreenHeight(PicBrowserActivity.this)));
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				// 图片已从文件加载时不再覆盖
				if(bitmap!=null){
					iv.setImageBitmap(bitmap);
					// Only a bitmap recovered from softCache is put back into the LruCache, which
					// in turn pushes the current entry out to softCache.
					if(soft!=null)
						lruCache.put(mPaths.get(position), bitmap);
				}
				// The progress dialog opened in onCreate closes as soon as any page has been
				// built.
				cancelByProgressDialog();
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				iv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						AlertDialog dialog = new AlertDialog.Builder(PicBrowserActivity.this).setTitle("提示").setMessage("\t\t\t\t\t保存图片到本地")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int whichButton) {//设置确定按钮

							        	  Map<String, Bitmap> map = new HashMap<String, Bitmap>();
						  				  // The saved image is whatever bitmap the view shows at
						  				  // that moment; a drawable that is not a BitmapDrawable
						  				  // gives null here.
						  				  map.put("pic", iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null);
						  				  String picName = "";
						  				  // Files are named by millisecond timestamp, so saves
						  				  // made in different milliseconds get distinct names.
						  				  picName = System.currentTimeMillis()+".png";
						  				  try{
							        		  // The save action writes this page's picture as PNG
							        		  // at quality 100 into the external storage root.
							        		  FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+picName));
							        		  try{
							        			  map.get("pic").compress(Bitmap.CompressFormat.PNG, 100, out);
							        		  }finally{
							        			  // Closing in finally releases the stream even when
							        			  // compress throws.
							        			  out.close();
							        		  }
							        		  String newFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + picName;
								              Uri localUri = Uri.fromFile(new File(newFilePath));
								              // Broadcasting the file URI asks the media scanner
								              // to add the new PNG so gallery apps can list it.
								              Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",localUri);
								              sendBroadcast(localIntent);
								              Toast.makeText(PicBrowserActivity.this, "保存到："+Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+picName, 2000).show();
						  				  }catch(Exception e){
						  					  e.printStackTrace();
						  				  }
							          }
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int whichButton) {//设置取消按钮
							  				  
							          }
								}).create();
						dialog.show();
						return false;
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			((ViewPager) container).addView(iv,0);
			// Returning the same view that was added lets isViewFromObject match it and lets
			// destroyItem remove it.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
