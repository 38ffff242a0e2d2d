/*
 * Uploads the local files of video resumes, tracked in SQLite tables, to UpYun storage, and
 * publishes each resume once all its materials are stored. A start request queues one resume or
 * every unfinished one. Each queued task uploads one NO_UPLOAD material; its completion listener
 * records the outcome and queues the next one, so a resume's uploads chain one after another. When
 * nothing is left unsuccessful, the resume is marked SUCCESS and doPostDB sends the assembled
 * JSON. Failures mark rows FAILED and may schedule a delayed retry. onCreate opens the one
 * database connection that every path shares until onDestroy.
 */
package com.zalbeza.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.upyun.api.Uploader;
import com.upyun.listener.CompleteListener;
import com.upyun.listener.ProgressListener;
import com.upyun.main.UploaderManager;
import com.upyun.utils.UpYunUtils;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.NetUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpyUploadService extends Service {

    /**
     * Publishes the finished resume in doPostDB; the server's answer arrives through a
     * RequestCallBack.
     */
    private ServerDao serverDao;
    private DatabaseHelper databaseHelper;
    /**
     * One connection, opened in onCreate and used by startAll, the upload callbacks, the retry
     * runnables and the publish callback, which run on different threads; it is closed in
     * onDestroy.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Cached pool for the delayed retries, so sleeps lasting minutes never hold a slot in the
     * upload pool.
     */
    ExecutorService executorservice;
    /**
     * Static so isTerminating can read it without an instance; each onCreate replaces it. With
     * core size 1, max 2 and a queue of 40, uploads run one at a time while the queue has room.
     * With one upload running, the next 40 tasks wait, the 41st extra task starts a second thread,
     * and each task after that evicts the oldest waiting one. An idle second thread ends after 3
     * seconds.
     */
    static ThreadPoolExecutor threadPool;

    @Override
    public void onCreate() {
        /*参数五为向缓冲队列中添加任务的策略：
         * ThreadPoolExecutor.AbortPolicy策略，是默认的策略,处理程序遭到拒绝将抛出运行时RejectedExecutionException。
         * ThreadPoolExecutor.CallerRunsPolicy策略 ,调用执行自己的线程运行任务，也就是直接在调用execute方法的线程中运行(run)被拒绝的任务，如果执行程序已关闭，则会丢弃该任务。
         * ThreadPoolExecutor.DiscardPolicy策略，不能执行的任务，并将该任务删除
         * ThreadPoolExecutor.DiscardOldestPolicy策略，  如果执行程序尚未关闭，则位于工作队列头部的任务将被删除，然后重试执行程序（如果再次失败，则重复此过程）。
         * */
        threadPool=new ThreadPoolExecutor(1, 2, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(40),new ThreadPoolExecutor.DiscardOldestPolicy());

        serverDao = new ServerDaoImpl(getApplicationContext());
        databaseHelper = new DatabaseHelper(getApplicationContext());
        // Opened before any upload can be queued, since every method below reads this field.
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        executorservice = Executors.newCachedThreadPool();
        super.onCreate();
    }

    /**
     * True only between the shutdownNow in onDestroy and full termination of the pool; false
     * before any onCreate and after termination.
     */
    public static boolean isTerminating(){
        return threadPool == null?false: threadPool.isTerminating();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not offered.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays 0 when offline, so super.onStartCommand is skipped and 0 is returned.
        int result =0;
        // With no network nothing is queued and the request is not kept; a broadcast carrying an
        // empty bundle is sent instead.
        if (!NetUtil.isAvailable(this)) {
            Intent intent_if = new Intent("com.aaa");
            Bundle bundle = new Bundle();
            intent_if.putExtras(bundle);
            sendBroadcast(intent_if);
        }
        else
        {
            // A non-zero videoResumeId takes precedence over upType "All", and 0 counts as absent.
            // A null intent, as on a service restart, queues nothing.
            if (null != intent  && intent.getIntExtra("videoResumeId",0)!=0) {
                int videoResumeId = intent.getIntExtra("videoResumeId",0);
                String videoResumeName = intent.getStringExtra("videoResumeName");
                int templateId = intent.getIntExtra("templateId",0);
                doUploadOneFile(videoResumeId,videoResumeName,templateId);
            } else  if (null != intent  && "All".equals(intent.getStringExtra("upType"))) {
                startAll();
            }
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    /**
     * Every resume whose status is not SUCCESS, newest id first, gets its first NO_UPLOAD material
     * queued. Materials that are FAILED are not picked up here, since doUploadOneFile selects only
     * NO_UPLOAD rows.
     */
    public void startAll(){
        //查本地数据库，所有未上传成功的简历，逐个开始上传
        String queryResumeSql = "select videoresumeid, videoresumename, templateid, videoresumestatus from TB_VIDEORESUME where videoresumestatus <> 'SUCCESS'  order by videoresumeid desc";
        Cursor queryResumeCursor = sqLiteDatabase.rawQuery(queryResumeSql, null);
        while (queryResumeCursor.moveToNext()) {
            int videoResumeId = queryResumeCursor.getInt(0);
            String videoResumeName = queryResumeCursor.getString(1);
            int templateId = queryResumeCursor.getInt(2);
            Log.e("dsh", "videoResumeId="+videoResumeId+"#templateId="+templateId);

            doUploadOneFile(videoResumeId,videoResumeName,templateId);
        }
        queryResumeCursor.close();
    }

    /**
     * Unlike doUploadOneFile, this queues every material not yet SUCCESS, FAILED ones included,
     * all at once in section and material order. With the pool limits above, a large batch
     * therefore runs into the queue bound.
     */
    private void doUploadFile(int videoResumeId,String videoResumeName,int templateId) {
        //查本地数据库，所有没有上传成功的简历材料
        String queryMaterialsSql = "select c.resumematerialsid, c.videomaterialLocalPath from TB_VIDEORESUME a, TB_VIDEORESUMESECTION b,TB_VIDEORESUMEMATERIALS c " +
                "where a.videoresumeid = " + videoResumeId + " and a.videoresumeid = b.videoresumeid "
                + " and b.resumesectionid = c.resumesectionid and c.videomaterialstatus <> 'SUCCESS' order by a.videoresumeid asc, b.videosectionindex asc, c.videomaterialindex asc";

        Cursor queryMaterialsCursor = sqLiteDatabase.rawQuery(queryMaterialsSql, null);
        while (queryMaterialsCursor.moveToNext()) {
            int videoMaterialId = queryMaterialsCursor.getInt(0);
            String materialLocalPath = queryMaterialsCursor.getString(1);
            //上传简历材料
            try {
                threadPool.execute(new UploadFileThread(videoMaterialId, materialLocalPath,videoResumeId, videoResumeName, templateId));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        queryMaterialsCursor.close();
    }
    /**
     * Queues at most one task: the first NO_UPLOAD material by section index, then material index.
     * Finding none ends the chain for this resume; each upload's completion calls this again,
     * which is what moves to the next material.
     */
    private void doUploadOneFile(int videoResumeId,String videoResumeName,int templateId) {
        //查本地数据库，取第一个未上传的简历材料
        String queryMaterialsSql = "select c.resumematerialsid, c.videomaterialLocalPath from TB_VIDEORESUME a, TB_VIDEORESUMESECTION b,TB_VIDEORESUMEMATERIALS c " +
                "where a.videoresumeid = " + videoResumeId + " and a.videoresumeid = b.videoresumeid "
                + " and b.resumesectionid = c.resumesectionid and c.videomaterialstatus = 'NO_UPLOAD' order by a.videoresumeid asc, b.videosectionindex asc, c.videomaterialindex asc";

        Cursor queryMaterialsCursor = sqLiteDatabase.rawQuery(queryMaterialsSql, null);
        if (queryMaterialsCursor.moveToNext()) {
            int videoMaterialId = queryMaterialsCursor.getInt(0);
            String materialLocalPath = queryMaterialsCursor.getString(1);
            //上传简历材料
            try {
                threadPool.execute(new UploadFileThread(videoMaterialId, materialLocalPath,videoResumeId, videoResumeName, templateId));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        queryMaterialsCursor.close();
    }
    /**
     * Pool task for one material. The pool runs it as a Runnable rather than starting it as a
     * thread, and its listener writes the outcome back and drives the next step.
     */
    private class UploadFileThread extends Thread {
        private int videoMaterialId ;
        private String materialLocalPath ;
        private int videoResumeId;
        private String videoResumeName;
        private int templateId;
    	public UploadFileThread(int videoMaterialId, String materialLocalPath,int videoResumeId,String videoResumeName,int templateId) {
    		this.videoMaterialId = videoMaterialId;
            this.materialLocalPath = materialLocalPath;
            this.videoResumeId = videoResumeId;
            this.videoResumeName = videoResumeName;
            this.templateId = templateId;
    	}
    	@Override
    	public void run() {
            // getName gives the name of this Thread object, not of the pool worker that runs it.
            String tname =  getName();
            Log.e("dsh", "UploadFileThread:"+tname+"#params("+videoMaterialId+","+materialLocalPath+","+videoResumeId+")");
    		File localFile = new File(materialLocalPath);
    		// Declared outside the try so the catch below can send exceptions down the same
    		// failure path.
    		CompleteListener completeListener = null;
    		try {
    			// 百分比
    			ProgressListener progressListener = new ProgressListener() {
    				@Override
    				public void transferred(long transferedBytes, long totalBytes) {
    				}
    			};
    			// 结果
    			completeListener = new CompleteListener() {
    				@Override
    				public void result(boolean isComplete, String result, String error) {
                        try {
                            if (isComplete) {
                                String fileinfo = new JSONObject(result).optString("path");
                                String fileUrl = "http://"+MainApp.getPref("UPYUN_BUCKET", "") + ".b0.upaiyun.com" + fileinfo;
                                // On success the material is marked SUCCESS with progress 100, and
                                // the URL is stored as a bound parameter; the int ids are
                                // concatenated into the SQL.
                                String updateSql = "update TB_VIDEORESUMEMATERIALS set videomaterialstatus='SUCCESS' , videomaterialsprogress='100', videomaterialupyurl=? where resumematerialsid="+videoMaterialId;
                                sqLiteDatabase.execSQL(updateSql, new Object[]{fileUrl});
                                Log.d("UploadFileThread", updateSql);
                                //判断是否上传完整份简历
                                String countMaterialsSql ="select count(*) from TB_VIDEORESUME a, TB_VIDEORESUMESECTION b,TB_VIDEORESUMEMATERIALS c " +
                                        "where a.videoresumeid = " + videoResumeId + " and a.videoresumeid = b.videoresumeid "
                                        + " and b.resumesectionid = c.resumesectionid and c.videomaterialstatus <> 'SUCCESS' ";
                                // Counts this resume's materials that are still not SUCCESS, with
                                // the one just updated now counted as done; 0 means the whole
                                // resume is uploaded.
                                Cursor countMaterialsCursor = sqLiteDatabase.rawQuery(countMaterialsSql, null);
                                if(countMaterialsCursor.moveToNext()){
                                    int count = countMaterialsCursor.getInt(0);
                                    // The resume is marked SUCCESS before publishing. A refused
                                    // publish sets it back in doPostDB.
                                    if(count == 0){
                                        updateSql = "update TB_VIDEORESUME set videoresumestatus='SUCCESS' where videoresumeid="+videoResumeId;
                                        sqLiteDatabase.execSQL(updateSql);
                                        //发布简历
                                        doPostDB(videoResumeId,videoResumeName,templateId);
                                    }
                                }
                                // The cursor is closed before the chain continues; the following
                                // call queues the resume's next NO_UPLOAD material, if any is
                                // left.
                                countMaterialsCursor.close();
                                //上传下一个
                                doUploadOneFile(videoResumeId, videoResumeName, templateId);
                            }else{
                                // On failure the stored URL is cleared, and both the material and
                                // the whole resume are marked FAILED, so a later startAll sees the
                                // resume again.
                                String updateSql = "update TB_VIDEORESUMEMATERIALS set videomaterialstatus='FAILED' , videomaterialupyurl=''  where resumematerialsid="+videoMaterialId;
                                sqLiteDatabase.execSQL(updateSql);//更新状态失败
                                String updateVidoSql = "update TB_VIDEORESUME set videoresumestatus='FAILED'  where videoresumeid="+videoResumeId;
                                sqLiteDatabase.execSQL(updateVidoSql);
                                //统计未上传和失败的材料数
                                String countDefaultSql = "select  sum(case when c.videomaterialstatus = 'NO_UPLOAD' then 1 else 0 end) no_upload_count " +
                                        ",sum(case when c.videomaterialstatus = 'FAILED' then 1 else 0 end) failed_count "+
                                        "from TB_VIDEORESUME a, TB_VIDEORESUMESECTION b,TB_VIDEORESUMEMATERIALS c " +
                                        " where a.videoresumeid = " + videoResumeId + " and a.videoresumeid = b.videoresumeid "
                                        + " and b.resumesectionid = c.resumesectionid";

                                // Tallies the resume's materials by status. Example: 4 materials
                                // with 2 SUCCESS, 2 FAILED and 0 NO_UPLOAD means everything else
                                // has been tried, so the failed ones are retried. With 1 NO_UPLOAD
                                // left, the chain just moves on to it.
                                Cursor countDefaultCursor = sqLiteDatabase.rawQuery(countDefaultSql, null);
                                if(countDefaultCursor.moveToNext()){
                                    int no_upload_count = countDefaultCursor.getInt(0);
                                    int failed_count = countDefaultCursor.getInt(1);
                                    if(no_upload_count == 0 && failed_count>0){
                                        Log.d("UploadFileThread", "重传");
                                        // doUploadOneFile selects only NO_UPLOAD rows, so failed
                                        // materials are set back before the delayed retry.
                                        updateSql = "update TB_VIDEORESUMEMATERIALS set videomaterialstatus='NO_UPLOAD' where videomaterialstatus='FAILED' and videoresumeid="+videoResumeId;
                                        sqLiteDatabase.execSQL(updateSql);
                                        //延时后重新上传，最多重试3次
                                        executorservice.execute(new Runnable() {    //开启新线程
                                            @Override
                                            public void run() {
                                                // The delayed retry runs on the cached executor, outside
                                                // the upload pool, reading the retry count from the resume
                                                // row.
                                                String countMaterialsSql ="select retry from TB_VIDEORESUME where videoresumeid = " + videoResumeId;
                                                // retry holds the number of rounds already run for
                                                // the resume; a missing row leaves count at 0.
                                                Cursor countMaterialsCursor = sqLiteDatabase.rawQuery(countMaterialsSql, null);
                                                int count = 0;
                                                if(countMaterialsCursor.moveToNext()) {
                                                    count = countMaterialsCursor.getInt(0);
                                                }
                                                // The delay grows with count. At 0 it waits
                                                // (0*2+1)*60*1000 = 60,000 ms, at 1 it waits 180,000
                                                // ms and at 2 it waits 300,000 ms. At 3 no retry
                                                // happens, and the resume stays FAILED until it is
                                                // started again.
                                                if(count < 3){
                                                    try {
                                                        Thread.sleep((count*2+1)*60*1000);      //按重试次数递增休眠
                                                        doUploadOneFile(videoResumeId, videoResumeName, templateId);
                                                        // The counter is raised only after the upload is
                                                        // queued. An interrupt during the sleep, such as
                                                        // shutdownNow from onDestroy, skips both steps.
                                                        String updateVidoSql = "update TB_VIDEORESUME set retry="+(count+1)+" where videoresumeid="+videoResumeId;
                                                        sqLiteDatabase.execSQL(updateVidoSql);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                countMaterialsCursor.close();
                                            }
                                        });
                                    }else{
                                        //没有 材料需要重新上传,发送下一个材料
                                        doUploadOneFile(videoResumeId, videoResumeName, templateId);
                                    }
                                }
                                countDefaultCursor.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
    			};
    			UploaderManager uploaderManager = UploaderManager.getInstance(MainApp.getPref("UPYUN_BUCKET", ""));
    			uploaderManager.setConnectTimeout(60);
    			uploaderManager.setResponseTimeout(60);
    			Map<String, Object> paramsMap = uploaderManager.fetchFileInfoDictionaryWith(localFile, Uploader.getSaveFileName(localFile.getName()));
    			
    			String policyForInitial = UpYunUtils.getPolicy(paramsMap);
    			String signatureForInitial = UpYunUtils.getSignature(paramsMap, MainApp.getPref("UPYUN_API_KEY", ""));
    			// The library performs the transfer and later calls completeListener, whose
    			// outcome drives the chain.
    			uploaderManager.upload(policyForInitial, signatureForInitial, localFile,progressListener, completeListener);
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    			// Handled as a failed upload: marked FAILED, then the next material or a delayed retry.
    			completeListener.result(false, null, e.toString());
    		}
    	}
    }

    /**
     * Runs once no material of the resume is left unsuccessful and turns the database rows into
     * the publish payload. It holds one JSON object per section, ordered by section id, with the
     * section's type, name and index. Each object also has a children array of its materials with
     * index, type, stored URL, width, height and duration. videoInfoId is sent as an empty string.
     */
    private void doPostDB(int videoResumeId,String videoResumeName,int templateId) {
        String videoInfoId = "";
        JSONArray uploadUrls = new JSONArray();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        //上传完整份简历后, 发布简历，拼装整个请求参数
        //查 数据库，拿到 所有简历章节
        String querySectionsSql = "select resumesectionid, videosectionname, videosectiontype, videosectionindex from TB_VIDEORESUMESECTION where videoresumeid = "
                + videoResumeId + " order by resumesectionid asc, videosectionindex asc";
        Cursor cursorSection = sqLiteDatabase.rawQuery(querySectionsSql, null);
        while (cursorSection.moveToNext()) {
            int sectionId = cursorSection.getInt(0);
            String sectionName = cursorSection.getString(1);
            // The section index is read as text, so materialIndex is a string on sections but an
            // int on children.
            String sectionIndex = cursorSection.getString(3);
            int sectionType = cursorSection.getInt(2);

            // A failing put is only printed; the section object is still added to uploadUrls,
            // possibly incomplete.
            try {
                jsonObject = new JSONObject();
                jsonArray = new JSONArray();

                jsonObject.put("materialType",sectionType);
                jsonObject.put("materialValue",sectionName);
                jsonObject.put("materialIndex",sectionIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //每个章节的 子项
            String queryMaterialsSql = "select c.videomaterialtype, c.videomaterialupyurl, c.videomaterialindex, c.videomaterialwidth, c.videomaterialheight, c.videomaterialduration from TB_VIDEORESUMEMATERIALS c "
                    + "where c.resumesectionid = " + sectionId + " order by c.videomaterialindex asc";

            Cursor materialsCursor = sqLiteDatabase.rawQuery(queryMaterialsSql, null);


            while (materialsCursor.moveToNext()) {
                int materialType = materialsCursor.getInt(0);
                String materialupyUrl = materialsCursor.getString(1);
                int materialIndex = materialsCursor.getInt(2);
                int materialWidth = materialsCursor.getInt(3);
                int materialHeight = materialsCursor.getInt(4);
                int materialTime = materialsCursor.getInt(5);


                try {
                    JSONObject object = new JSONObject();
                    object.put("materialIndex",materialIndex);
                    object.put("materialType",materialType);
                    object.put("materialValue",materialupyUrl);
                    object.put("width",materialWidth);
                    object.put("height",materialHeight);
                    object.put("timeLength",materialTime);
                    jsonArray.put(object);
                    // children is attached inside the loop, so a section without materials is sent
                    // with no children key at all.
                    jsonObject.put("children",jsonArray);

                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            uploadUrls.put(jsonObject);
            materialsCursor.close();

        }
        cursorSection.close();

        // Only the name, the template id and the material JSON are filled; the other text
        // arguments are empty strings.
        serverDao.doCreateOrModifyVideoResume(videoInfoId,videoResumeName,"","",String.valueOf(templateId),"",uploadUrls.toString(), new RequestCallBack<String>() {
            @Override
            public void start() {
            }
            @Override
            public void finish(NetResponse<String> result) {
                // A refused publish puts the resume and its materials back, so the next startAll
                // uploads and publishes it again.
                if(result.netMsg.success){
                    //发布成功
                }else{
                    // Both updates bind videoResumeId as a parameter instead of concatenating it
                    // into the SQL.
                    sqLiteDatabase.execSQL("update TB_VIDEORESUME set videoresumestatus='FAILED' where videoresumeid=?", new Object[]{videoResumeId});
                    sqLiteDatabase.execSQL("update TB_VIDEORESUMEMATERIALS set videomaterialstatus='NO_UPLOAD' where videoresumeid=?", new Object[]{videoResumeId});
                }
            }

        });
    }
    @Override
    public void onDestroy() {
        // Upload callbacks and delayed retry threads use this handle, so they are stopped before
        // it is closed.
        threadPool.shutdownNow();
        executorservice.shutdownNow();
        sqLiteDatabase.close();
        super.onDestroy();
    }
}
