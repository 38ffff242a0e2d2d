/*
 * Serializable cache of resumes (缓存简历相关信息): a default resume id, a String-keyed map of Resume
 * objects and a list of them. Both collections start null and are stored as given, and nothing
 * here keeps the map and list matched or checks that the default id is in either.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/***
 * 缓存简历相关信息
 * 
 *
 */
public class ResumeCache implements Serializable{
	private long defaultResumeId;
	private Map<String, Resume> resumeMap;
	private List<Resume> resumes;

	
	public long getDefaultResumeId() {
		return defaultResumeId;
	}

	public void setDefaultResumeId(long defaultResumeId) {
		this.defaultResumeId = defaultResumeId;
	}

	public Map<String, Resume> getResumeMap() {
		return resumeMap;
	}

	public void setResumeMap(Map<String, Resume> resumeMap) {
		this.resumeMap = resumeMap;
	}

	public List<Resume> getResumes() {
		return resumes;
	}

	public void setResumes(List<Resume> resumes) {
		this.resumes = resumes;
	}

}
