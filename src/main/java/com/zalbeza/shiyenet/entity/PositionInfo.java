/*
 * Holds one job posting: plain text fields, coded option fields whose meanings sit in the field
 * comments, lookup items of type Dictionary and DictItem, and a nested CompanyInfo. Every field
 * has its own accessors, with no checks, defaults or links between fields, so related values such
 * as a text field and its lookup item, or companyInfoName and companyInfo, are each set on their
 * own. A few accessor names differ from their field names, and two pairs of accessors write the
 * same field.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 职位
 */
public class PositionInfo {

    /*
     * 职位
     */
    private String uniqueId;  //职位编号

    private String positionName;  //职位名

    private String hireSalary;  //薪资范围

    private String educationRequired;   //学历要求

    private String workRequired;  //工作经验要求

    private String benefit;  //福利待遇

    private String companyInfoName;  //公司名称

    private String companyInfoId;  //公司编号

    private String positionType;  //职位类型

    private String hireType;  //招聘类型

    /**
     * Head count is kept as a String, so callers have to parse it before doing arithmetic.
     */
    private String hireNumber;  //招聘人数

    private String workLocation;  //工作地点

    private String positionDescr;  //职位描述

    private String positionStatus;  //职位状态

    private String positionRequired;  //职位要求

    private String lastTime;

    /**
     * A primitive boolean, so it reads false until set; hireSalary is kept separately and is not
     * cleared or hidden by this class.
     */
    private boolean showHireSalary;

    /**
     * workRequiredItem, workCityItem and hireSalaryItem are Dictionary while educationRequiredItem
     * is DictItem; none of them is derived from the matching text fields, so setting one side
     * leaves the other unchanged.
     */
    private Dictionary workRequiredItem;

    private Dictionary workCityItem;

    private Dictionary hireSalaryItem;

    private DictItem educationRequiredItem;

    private String signAgreement;    /* 0有无

                                         * 协议
                                         */

    private String paySalaryMode;    //发薪模式

    private String salaryDay;    //发薪日期

    /**
     * The coded fields hold their codes as Strings, for example "2" rather than 2, and no setter
     * checks that a value is one of the listed codes.
     */
    private String insuranceStatement;    /* 0无保险
                                             * 1三险
                                             * 2三险一金
                                             * 3人寿险
                                             * 4商业险
                                             * 5无需上岗
                                             */

    private String workStatement;    /* 0客服
                                         * 1日结
                                         * 2月结
                                         * 3周结
                                         * 4时结
                                         * 5提成
                                         * 6试用无工资
                                         */

    private String workEnvironment;    /* 0高消费
                                          * 1普通
                                          * 2蓝领
                                          * 3户外
                                          */

    private String salaryStructure;    /* 0发薪14次以内
                                          * 1发薪15次以上
                                          */

    private String physicalStatement;    /* 0需要（免费）
                                            * 1需要（自费）
                                            * 2不需要
                                            * 3试岗期体检
                                            * 4入职后体检
                                            * 5不限
                                            */

    private String graspSkill;    //清楚掌握技能

    private String traffic;    //交通补助

    private String living;    //住宿补助

    private String eating;    /* 0餐补定额或管饭
                                 * 1面试入职
                                 */

    private String idCardCount;    /* 0身份证
                                      * 1暂住证
                                      * 2居住证
                                      * 3不限
                                      */

    private String graduateCount;    /* 0如果没有函授/成考毕业证不用提交
                                        * 1如果没有高学历毕业证时用其它毕业证代替
                                        * 2教育部认证
                                        * 3请学生提供毕业证复印件
                                        * 4不用提供
                                        */

    private String photoCount;    /* 0二寸证件照
                                     * 1彩印照片
                                     * 2黑白照片
                                     * 3一寸
                                     * 4其它
                                     */

    private String schoolingRequired;    /* 0中专
                                            * 1高中
                                            * 2初中
                                            *         学历要求
                                            */

    private String ageRequired;    //年龄范围要求

    /**
     * A separate object from companyInfoName and companyInfoId; nothing here fills one from the
     * other.
     */
    private CompanyInfo companyInfo;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    /**
     * getPosiitionRequired and setPosiitionRequired further down read and write this same field,
     * so either pair gives the same value.
     */
    public String getPositionRequired() {
        return positionRequired;
    }

    public void setPositionRequired(String positionRequired) {
        this.positionRequired = positionRequired;
    }

    public DictItem getEducationRequiredItem() {
        return educationRequiredItem;
    }

    public void setEducationRequiredItem(DictItem educationRequiredItem) {
        this.educationRequiredItem = educationRequiredItem;
    }

    public Dictionary getHireSalaryItem() {
        return hireSalaryItem;
    }

    public void setHireSalaryItem(Dictionary hireSalaryItem) {
        this.hireSalaryItem = hireSalaryItem;
    }

    public Dictionary getWorkCityItem() {
        return workCityItem;
    }

    public void setWorkCityItem(Dictionary workCityItem) {
        this.workCityItem = workCityItem;
    }

    public Dictionary getWorkRequiredItem() {
        return workRequiredItem;
    }

    public void setWorkRequiredItem(Dictionary workRequiredItem) {
        this.workRequiredItem = workRequiredItem;
    }

    public boolean isShowHireSalary() {
        return showHireSalary;
    }

    public void setShowHireSalary(boolean showHireSalary) {
        this.showHireSalary = showHireSalary;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getHireSalary() {
        return hireSalary;
    }

    public void setHireSalary(String hireSalary) {
        this.hireSalary = hireSalary;
    }

    public void setSignAgreement(String signAgreement) {
        this.signAgreement = signAgreement;
    }

    public String getSignAgreement() {
        return signAgreement;
    }

    /**
     * The parameter is named salaryMode but it sets paySalaryMode.
     */
    public void setPaySalaryMode(String salaryMode) {
        this.paySalaryMode = salaryMode;
    }

    public String getPaySalaryMode() {
        return paySalaryMode;
    }

    /**
     * The accessors are spelled Statument while the field is insuranceStatement; field-based
     * mappers such as Gson use the field name, while accessor-based tools see the Statument
     * property name. workStatement and physicalStatement follow the same pattern.
     */
    public void setInsuranceStatument(String insuranceStatument) {
        this.insuranceStatement = insuranceStatument;
    }

    public String getInsuranceStatument() {
        return insuranceStatement;
    }

    public void setWorkStatument(String workStatument) {
        this.workStatement = workStatument;
    }

    public String getWorkStatument() {
        return workStatement;
    }

    public void setWorkEnvironment(String workEnvironment) {
        this.workEnvironment = workEnvironment;
    }

    public String getWorkEnvironment() {
        return workEnvironment;
    }

    public String getEducationRequired() {
        return educationRequired;
    }

    public void setEducationRequired(String educationRequired) {
        this.educationRequired = educationRequired;
    }

    public void setSalaryStructure(String salaryStructure) {
        this.salaryStructure = salaryStructure;
    }

    public String getSalaryStructure() {
        return salaryStructure;
    }

    public void setPhysicalStatument(String physicalStatument) {
        this.physicalStatement = physicalStatument;
    }

    public String getPhysicalStatument() {
        return physicalStatement;
    }

    public void setGraspSkill(String graspSkill) {
        this.graspSkill = graspSkill;
    }

    public String getGraspSkill() {
        return graspSkill;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setLiving(String living) {
        this.living = living;
    }

    public String getLiving() {
        return living;
    }

    public void setEating(String eating) {
        this.eating = eating;
    }

    public String getEating() {
        return eating;
    }

    /**
     * The setter is spelled setIDCardCount and the getter getIdCardCount, so accessor-based tools
     * may treat them as different properties even though both use idCardCount.
     */
    public void setIDCardCount(String idCardCount) {
        this.idCardCount = idCardCount;
    }

    public String getIdCardCount() {
        return idCardCount;
    }

    public void setGraduateCount(String graduateCount) {
        this.graduateCount = graduateCount;
    }

    public String getGraduateCount() {
        return graduateCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setSchoolingRequired(String schoolingRequired) {
        this.schoolingRequired = schoolingRequired;
    }

    public String getSchoolingRequired() {
        return schoolingRequired;
    }

    public void setAgeRequired(String ageRequired) {
        this.ageRequired = ageRequired;
    }

    public String getAgeRequired() {
        return ageRequired;
    }

    public String getWorkRequired() {
        return workRequired;
    }

    public void setWorkRequired(String workRequired) {
        this.workRequired = workRequired;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getCompanyInfoName() {
        return companyInfoName;
    }

    public void setCompanyInfoName(String companyInfoName) {
        this.companyInfoName = companyInfoName;
    }

    public String getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(String companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getHireType() {
        return hireType;
    }

    public void setHireType(String hireType) {
        this.hireType = hireType;
    }

    public String getHireNumber() {
        return hireNumber;
    }

    public void setHireNumber(String hireNumber) {
        this.hireNumber = hireNumber;
    }

    public String getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.workLocation = workLocation;
    }

    public String getPositionDescr() {
        return positionDescr;
    }

    public void setPositionDescr(String positionDescr) {
        this.positionDescr = positionDescr;
    }

    public String getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(String positionStatus) {
        this.positionStatus = positionStatus;
    }

    public String getPosiitionRequired() {
        return positionRequired;
    }

    public void setPosiitionRequired(String posiitionRequired) {
        this.positionRequired = posiitionRequired;
    }

    /**
     * salaryDay is a free string; nothing here links it to paySalaryMode or checks its format.
     */
    public String getSalaryDay() {
        return salaryDay;
    }

    public void setSalaryDay(String salaryDay) {
        this.salaryDay = salaryDay;
    }

    /**
     * Lists only the fields from uniqueId through showHireSalary, in that order. The coded fields,
     * the lookup items and companyInfo are left out. Null fields print as the text null, so
     * uniqueId "7" with no name gives "PositionInfo [uniqueId=7, positionName=null, ...".
     */
    @Override
    public String toString() {
        return "PositionInfo [uniqueId=" + uniqueId + ", positionName="
                + positionName + ", hireSalary=" + hireSalary + ", educationRequired=" + educationRequired
                + ", workRequired=" + workRequired + ", benefit="
                + benefit + ", companyInfoName=" + companyInfoName + ", companyInfoId=" + companyInfoId
                + ", positionType=" + positionType + ", hireType="
                + hireType + ", hireNumber=" + hireNumber + ", workLocation=" + workLocation + ", positionDescr="
                + positionDescr + ", positionStatus=" + positionStatus
                + ", positionRequired=" + positionRequired + ", lastTime=" + lastTime + ", showHireSalary="
                + showHireSalary + "]";
    }

}
