/*
 * Creates and versions a local SQLite database with three tables: video resumes, their sections,
 * and each section's materials. Rows are linked only by the values of videoresumeid and
 * resumesectionid. Any version change drops all three tables and rebuilds them empty, so stored
 * rows do not survive an upgrade. dbTableIsExist looks a name up in sqlite_master, and
 * deleteDatabase removes the whole database through the Context.
 */
package com.zalbeza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	public static final String DATABASE_NAME = "DB_SHIYENET";
	/**
	 * 数据库版本号
	 */
	public static final int DATABASE_VERSION = 2;
	/**
	 * 微课表名称
	 */
	public static final String TABLE_VIDEORESUME = "TB_VIDEORESUME";
	/**
	 * 微课段落表名
	 */
	public static final String TABLE_VIDEORESUMESECTION = "TB_VIDEORESUMESECTION";
	/**
	 * 微课素材表名
	 */
	public static final String TABLE_VIDEORESUMEMATERIALS = "TB_VIDEORESUMEMATERIALS";

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public DatabaseHelper(Context context) {
		// Passing a null CursorFactory uses the default cursors; DATABASE_VERSION decides whether
		// onUpgrade runs when the database is opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 数据库建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 微课表
		final String createVideoResumeTableSql = "create table if not exists " + TABLE_VIDEORESUME + "("
				+ "videoresumeid integer not null, "//微课编号
				+ "videoresumename varchar(20) not null, "   //微课名称
				+ "templateid integer not null, " //微课模版编号
				+ "videoresumestatus varchar(10), " //微课状态
				+ "retry integer not null, "
				+ "uploaddate date)";  //上传时间
		// 微课段落表
		final String createResumeSectionSql = "create table if not exists " + TABLE_VIDEORESUMESECTION + "("
				+ "resumesectionid integer not null, "//微课段落编号
				+ "videoresumeid integer not null, "//微课编号
				+ "resumesectiontime integer not null, " //微课段落时间
				+ "videosectiontype integer not null, " //微课段落类型
				+ "videosectionname varchar(10) not null, " //微课段落名称
				+ "videosectionindex integer not null, "//微课段落顺序
				+ "videosectionstatus varchar(10) not null, " //微课段落状态
				+ "uploaddate date)";  //上传时间
		// 微课素材表
		final String createMaterialSql = "create table if not exists " + TABLE_VIDEORESUMEMATERIALS + "("
				+ "resumematerialsid integer not null, "//微课素材编号
				+ "resumesectionid integer not null, "//微课段落编号
				+ "videoresumeid integer not null, "//微课编号
				+ "videomaterialtype integer not null, "//微课素材类型
				+ "videomaterialindex integer not null, "//微课素材顺序
				+ "videomaterialitemindex integer, "//微课素材段落顺序
				+ "videomateriallocalPath varchar(200) not null, "//微课素材本地路径
				+ "videomaterialthumbPath varchar(200), "//微课素材缩略图本地路径
				+ "videomaterialupyurl varchar(200), "//微课素材云存储URL
                + "videomaterialwidth integer, " //微课素材宽度
                + "videomaterialheight integer, " //微课素材高度
				+ "videomaterialduration integer, " //微课素材时间
				+ "videomaterialstatus varchar(10), " //微课素材状态
				+ "videomaterialsprogress integer, " //视屏上传进度状态
				+ "videomaterialsize varchar(10))";  //微课素材大小

		
		// Each statement uses "if not exists", so running onCreate again from onUpgrade on an
		// existing table raises no error.
		db.execSQL(createVideoResumeTableSql);
		db.execSQL(createResumeSectionSql);
		db.execSQL(createMaterialSql);
	}

	/**
	 * 升级数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DEMO", "oldVersion=" + oldVersion + ",newVersion" + newVersion);
		// Android calls onUpgrade only when the stored version differs, so this check holds on
		// every call; for example, moving from 1 to 2 drops all three tables.
		if (oldVersion != newVersion) {
			// Tables are dropped in the reverse of their creation order: materials, then sections,
			// then video resumes.
			final String dropvideoresumematerials = "DROP TABLE IF EXISTS " + TABLE_VIDEORESUMEMATERIALS; //删除微课素材表
			final String dropvideoresumesection = "DROP TABLE IF EXISTS " + TABLE_VIDEORESUMESECTION; //删除微课段落表
			final String dropvideoresume = "DROP TABLE IF EXISTS " + TABLE_VIDEORESUME; //删除微课表
			db.execSQL(dropvideoresumematerials);
			db.execSQL(dropvideoresumesection);
			db.execSQL(dropvideoresume);
		}
		// Rebuilds the empty schema after the drops; without it the database would be left with no
		// tables.
		onCreate(db);
	}
	
	//检查表是否存在
		public boolean dbTableIsExist(String tableName) {
			boolean result = false;
			if (tableName == null) {
				return false;
			}

			Cursor cursor = null;
			try {
				SQLiteDatabase db = getReadableDatabase();
				String sql = "select count(*) as c from sqlite_master  where type ='table' and name = ? ";
				// The name is trimmed, so " TB_VIDEORESUME " still matches; a null name already
				// returned false above.
				cursor = db.rawQuery(sql, new String[] { tableName.trim() });
				if (cursor.moveToNext()) {
					// count(*) always yields one row, so a result of 0 means no table by that name
					// exists.
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}

			} catch (Exception e) {
				// 查询失败时视为表不存在
			}
			// The cursor is closed outside the try, so it is also released when the query threw
			// after the cursor was opened.
			if (cursor != null) {
				cursor.close();
			}
			return result;
		}


	public static boolean deleteDatabase(Context localContext){
		// Uses the same file name as DATABASE_NAME and returns false when no such database exists.
		return localContext.deleteDatabase("DB_SHIYENET");
	}
}
