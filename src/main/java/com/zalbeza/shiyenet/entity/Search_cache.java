/*
 * Bean for a saved search filter holding three key/value pairs, for industry, position and salary,
 * plus two id fields. Every value is a String, and each accessor reads or writes its field
 * directly with no checks.
 */
package com.zalbeza.shiyenet.entity;

public class Search_cache {

	/**
	 * cache_id and Scach_id are separate fields with separate accessors, and nothing here links
	 * one to the other.
	 */
	private String cache_id;
	private String industry_key;
	private String industry_value;
	private String position_key;
	private String position_value;
	private String salary_key;
	/**
	 * The capitalised field name lets setScach_id assign it without "this.", because the parameter
	 * scach_id differs in case and so doesn't shadow the field.
	 */
	private String Scach_id;
	private String salary_value;
	public String getIndustry_key() {
		return industry_key;
	}
	public void setIndustry_key(String industry_key) {
		this.industry_key = industry_key;
	}
	public String getCache_id() {
		return cache_id;
	}
	public void setCache_id(String cache_id) {
		this.cache_id = cache_id;
	}
	public String getIndustry_value() {
		return industry_value;
	}
	public void setIndustry_value(String industry_value) {
		this.industry_value = industry_value;
	}
	public String getPosition_key() {
		return position_key;
	}
	public void setPosition_key(String position_key) {
		this.position_key = position_key;
	}
	public String getPosition_value() {
		return position_value;
	}
	public void setPosition_value(String position_value) {
		this.position_value = position_value;
	}
	public String getSalary_key() {
		return salary_key;
	}
	public void setSalary_key(String salary_key) {
		this.salary_key = salary_key;
	}
	public String getScach_id() {
		return Scach_id;
	}
	public void setScach_id(String scach_id) {
		Scach_id = scach_id;
	}
	public String getSalary_value() {
		return salary_value;
	}
	public void setSalary_value(String salary_value) {
		this.salary_value = salary_value;
	}
	
	
}
