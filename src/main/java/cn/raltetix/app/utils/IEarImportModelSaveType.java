/*
 * Declares one builder per save type. Every method takes the same first fifteen String parameters,
 * from buildId to zdid, and adds the fields of its type after them. Because every parameter is a
 * String, the compiler will not catch two swapped arguments, so callers must match positions
 * exactly.
 */
package cn.raltetix.app.utils;

import org.springframework.util.MultiValueMap;

/**
 * The request bodies that EarImportModelSaveType builds, one per save type.
 */
public interface IEarImportModelSaveType {

    /**
     * The base set only: the fifteen shared parameters.
     */
    MultiValueMap<String, String> setPublic(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid);

    /**
     * The shared parameters plus lastsemendate, sixteen in all.
     */
    MultiValueMap<String, String> setBoar(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String lastsemendate);

    /**
     * Adds tccount and pigstatusid, then the updatestatustime, leftnipple and rightnipple that
     * close every sow variant; twenty parameters.
     */
    MultiValueMap<String, String> setSowTypeMore(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String updatestatustime, String leftnipple, String rightnipple);

    /**
     * Same as setSowTypeMore, with spearid inserted after pigstatusid; twenty-one parameters.
     */
    MultiValueMap<String, String> setSowTypeFirstMattig(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String spearid, String updatestatustime, String leftnipple, String rightnipple);

    /**
     * Adds epearid after spearid; twenty-two parameters.
     */
    MultiValueMap<String, String> setSowTypeSecondMattig(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String spearid, String epearid, String updatestatustime, String leftnipple, String rightnipple);

    /**
     * Adds sanpearid after epearid; twenty-three parameters.
     */
    MultiValueMap<String, String> setSowTypeThirdMattig(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String spearid, String epearid, String sanpearid, String updatestatustime, String leftnipple, String rightnipple);

    /**
     * After pigstatusid it takes pigmaterialidonbaby and babynum instead of the spearid chain.
     * That gives twenty-two parameters, the same count as setSowTypeSecondMattig, so only the name
     * tells the two apart.
     */
    MultiValueMap<String, String> setSowTypeWeaning(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String pigmaterialidonbaby, String babynum, String updatestatustime, String leftnipple, String rightnipple);

    /**
     * The longest: spearid, epearid and sanpearid, then pigmaterialidonbaby and babynum, then
     * stnum, jznum, rznum, cztotalnum, weight, mnynum and jxnum, before the closing three;
     * thirty-two parameters.
     */
    MultiValueMap<String, String> setSowTypeNursing(String buildId, String unitId, String columnId, String puaiearbusinesstypeid, String bringmethod, String pigmatdes, String pigbreedsid, String pigmaterialid, String earnumber, String birthday, String customervendorid, String remark, String eartagsnfa, String eartagsnma, String zdid, String tccount, String pigstatusid, String spearid, String epearid, String sanpearid, String pigmaterialidonbaby, String babynum, String stnum, String jznum, String rznum, String cztotalnum, String weight, String mnynum, String jxnum, String updatestatustime, String leftnipple, String rightnipple);
}
