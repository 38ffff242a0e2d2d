/*
 * Keeps the user's resumes in a shared in-memory ResumeCache held in Constants.resumeCache, backed
 * by the disk copy that SpUtils reads and writes. Readers check memory first; on a miss they load
 * from disk and fold the result into memory. Writers change only memory unless they pass sync or
 * syncUserCacheToDisk is called afterwards. The per-section getters and setters resolve a resume
 * through getResume, then scan one of its lists for the entry whose unique id matches.
 */
package com.zalbeza.shiyenet.cache;

import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.EducationInfo;
import com.zalbeza.shiyenet.entity.OtherInfo;
import com.zalbeza.shiyenet.entity.ProjectInfo;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.entity.ResumeCache;
import com.zalbeza.shiyenet.entity.WorkInfo;
import com.zalbeza.shiyenet.util.SpUtils;

import java.util.List;

public class ResumeCacheUtil {

    /**
     * Returns the resume list from memory, or from disk when memory has none. The disk cache
     * replaces the in-memory object only if it carries a list, so a disk read without resumes
     * never clears memory. May return null.
     */
    public static List<Resume> getResumes(){
        List<Resume> resumes = null;
        if(Constants.resumeCache != null){
            resumes = Constants.resumeCache.getResumes();
        }
        if(resumes == null) {
            ResumeCache resumeCache = SpUtils.readUserCache();
            if (resumeCache != null) {
                resumes = resumeCache.getResumes();
                if(resumes != null) {
                    Constants.resumeCache = resumeCache;
                }
            }
        }
        return resumes;
    }
    /**
     * Stores the list in memory, creating the cache object on first use. With sync true the whole
     * cache is written and the write result is returned; otherwise true is returned without
     * touching disk.
     */
    public static boolean saveResumes(List<Resume> resumes,boolean sync){
        if(Constants.resumeCache == null) {
            Constants.resumeCache = new ResumeCache();
        }
        Constants.resumeCache.setResumes(resumes);
        if(sync){
            return SpUtils.saveUserCache(Constants.resumeCache);
        }
        return true;
    }
    /**
     * Replaces the in-memory cache with the disk copy unconditionally, so a null read leaves
     * memory empty and later reads go back to disk.
     */
    public static void syncUserCacheFromDisk(){
        Constants.resumeCache = SpUtils.readUserCache();
    }
    /**
     * Persists whatever setResume and saveResumes left in memory; the boolean result of the write
     * is discarded.
     */
    public static void syncUserCacheToDisk(){
        SpUtils.saveUserCache(Constants.resumeCache);
    }
    /**
     * Puts the resume into the in-memory map under resumeId, overwriting any earlier entry.
     * Nothing is persisted until syncUserCacheToDisk or a synced saveResumes runs, and the result
     * is always true.
     */
    public static boolean setResume(String resumeId,Resume resume){
        if(Constants.resumeCache == null) {
            Constants.resumeCache = new ResumeCache();
        }
        Constants.resumeCache.getResumeMap().put(resumeId,resume);
        return true;
    }
    /**
     * Returns null when neither memory nor disk has the id.
     */
    public static Resume getResume(String resumeId){
        Resume resume = null;
        //如果内存中有数据就从内存取，否则去磁盘读取
        if(Constants.resumeCache != null && Constants.resumeCache.getResumeMap() != null){
            resume = (Resume) Constants.resumeCache.getResumeMap().get(resumeId);
        }
        // On a miss, a resume found on disk is added to the in-memory map; the disk cache object is
        // adopted only when memory has no resume map.
        if(resume == null){
            ResumeCache resumeCache = SpUtils.readUserCache();
            if(resumeCache != null && resumeCache.getResumeMap() != null){
                resume = (Resume) resumeCache.getResumeMap().get(resumeId);
                if(resume != null){
                    if(Constants.resumeCache != null && Constants.resumeCache.getResumeMap() != null){
                        Constants.resumeCache.getResumeMap().put(resumeId,resume);
                    }else{
                        Constants.resumeCache = resumeCache;
                    }
                }
            }
        }
        return resume;
    }

    /**
     * 获取对应的工作经验
     * @param resumeId
     * @param workId
     * @return
     */
    public static WorkInfo getWorkInfo(String resumeId,String workId){
        // Returns a new empty WorkInfo, never null, when the resume or an entry with workId is
        // missing. Otherwise the first entry whose id matches is returned.
        Resume resume = getResume(resumeId);
        if(resume == null) return new WorkInfo();
        List<WorkInfo> infos = resume.getWorkInfos();
        for(WorkInfo workInfo:infos){
            if(workInfo.getUniqueId().equals(workId)){
                return workInfo;
            }
        }
        return new WorkInfo();
    }
    /**
     * Same lookup as getWorkInfo over the education entries, falling back to a new empty
     * EducationInfo.
     */
    public static EducationInfo getEducationInf(String resumeId, String educationId){
        Resume resume = getResume(resumeId);
        if(resume == null) return new EducationInfo();
        List<EducationInfo> infos = resume.getEducationInfos();
        for(EducationInfo educationInfo:infos){
            if(educationInfo.getUniqueId().equals(educationId)){
                return educationInfo;
            }
        }
        return new EducationInfo();
    }
    /**
     * Same lookup over the project entries, with a new empty ProjectInfo as the miss result.
     */
    public static ProjectInfo getProjectInfo(String resumeId,String projectInfoId){
        Resume resume = getResume(resumeId);
        if(resume == null) return new ProjectInfo();

        List<ProjectInfo> infos = resume.getProjectInfos();

        for(ProjectInfo projectInfo:infos){

            if(projectInfo.getUniqueId().equals(projectInfoId)){
                return projectInfo;
            }
        }
        return new ProjectInfo();
    }
    /**
     * Same lookup over the other-info entries, with a new empty OtherInfo as the miss result.
     */
    public static OtherInfo getOtherInfo(String resumeId,String OtherInfoId){
        Resume resume = getResume(resumeId);
        if(resume == null) return new OtherInfo();
        List<OtherInfo> infos = resume.getOtherInfos();
        for(OtherInfo otherInfo:infos){
            if(otherInfo.getUniqueId().equals(OtherInfoId)){
                return otherInfo;
            }
        }
        return new OtherInfo();
    }
    /**
     * Replaces each entry in the resume's work list whose id equals workId with workInfo_new. A
     * missing resume or id changes nothing, and nothing here writes to disk.
     */
    public static void setWorkInfo(String resumeId, String workId,WorkInfo workInfo_new){
        Resume resume = getResume(resumeId);
        if(resume == null) return;
        List<WorkInfo> infos = resume.getWorkInfos();
        for(WorkInfo workinfo:infos){
            if(workinfo.getUniqueId().equals(workId)){
                infos.set(infos.indexOf(workinfo), workInfo_new);
            }
        }
    }
    /**
     * Education counterpart of setWorkInfo, with the same silent no-op when the resume or id is
     * absent.
     */
    public static void setEducationInf(String resumeId, String educationId,EducationInfo educationInf_new){
        Resume resume = getResume(resumeId);
        if(resume == null) return;
        List<EducationInfo> infos = resume.getEducationInfos();
        for(EducationInfo educationInfo:infos){
            if(educationInfo.getUniqueId().equals(educationId)){
                infos.set(infos.indexOf(educationInfo), educationInf_new);
            }
        }
    }
    /**
     * Project counterpart of setWorkInfo.
     */
    public static void setProjectInfo(String resumeId, String ProjectInfoid,ProjectInfo ProjectInfo_new){
        Resume resume = getResume(resumeId);
        if(resume == null) return;
        List<ProjectInfo> infos = resume.getProjectInfos();
        for(ProjectInfo projectInfo:infos){
            if(projectInfo.getUniqueId().equals(ProjectInfoid)){
                infos.set(infos.indexOf(projectInfo), ProjectInfo_new);
            }
        }
    }
    /**
     * Other-info counterpart of setWorkInfo.
     */
    public static void setOtherInfo(String resumeId, String OtherInfoid,OtherInfo OtherInfo_new){
        Resume resume = getResume(resumeId);
        if(resume == null) return;
        List<OtherInfo> infos = resume.getOtherInfos();
        for(OtherInfo otherInfo:infos){
            if(otherInfo.getUniqueId().equals(OtherInfoid)){
                infos.set(infos.indexOf(otherInfo), OtherInfo_new);
            }
        }
    }
}
