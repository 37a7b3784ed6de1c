/*
 * Builds multi-value string parameter maps, with one public method per pig category or sow stage.
 * Each map holds seven location and type fields under "pc." keys from addNeedDate. It also holds a
 * JSON string of the pig's tag fields under "pc.pigeartag", built by pigEarTagJson. The mating and
 * nursing stages add a second JSON string under "pc.pigcard", which pigEarCardJson starts. Every
 * setSowType method first calls setPublic and then replaces the tag entry with an extended copy,
 * so each key keeps one value. JSON errors are logged through the injected utility bean and are
 * not thrown.
 */
package cn.raltetix.app.utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The generated singleton subclass keeps one shared instance, so every caller gets the same object
 * and the same utility bean. The class keeps no state between calls: each method builds new maps
 * and new JSON objects.
 */
@EBean(scope = EBean.Scope.Singleton)
public class EarImportModelSaveType implements IEarImportModelSaveType {

    /**
     * The generated subclass assigns this from the utility singleton during its init step. Here it
     * only writes debug log lines, either when a JSON put fails or to dump the values that were
     * built.
     */
    @Bean(Utils.class)
    IUtils iUtils;

    /**
     * Returns a new JSON object holding the eight tag fields that every variant shares, keyed by
     * the parameter names. Callers add stage-specific keys to the returned object before they
     * serialise it.
     */
    private JSONObject pigEarTagJson(String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid){
        JSONObject jo=null;
        try {
            jo = new JSONObject();
            jo.put("pigmaterialid", pigmaterialid);
            jo.put("earnumber", earnumber);
            jo.put("birthday", birthday);
            jo.put("customervendorid", customervendorid);
            jo.put("remark", remark);
            jo.put("eartagsnfa", eartagsnfa);
            jo.put("eartagsnma", eartagsnma);
            jo.put("zdid", zdid);
        }catch (Exception e){
            iUtils.debug("Json字段",e.toString());
        }
        return jo;
    }

    /**
     * Starts the card JSON with only spearid. The mating and nursing variants add more card keys
     * to this object.
     */
    private JSONObject pigEarCardJson(String spearid){
        JSONObject jo=null;
        try {
            jo = new JSONObject();
            jo.put("spearid", spearid);
        }catch (Exception e){
            iUtils.debug("Json字段",e.toString());
        }
        return jo;
    }

    /**
     * Puts the shared "pc."-prefixed fields into a new insertion-ordered multi-value map, one
     * value per key. The tag and card entries are added after these seven.
     */
    private MultiValueMap<String, String> addNeedDate(String buildId,String unitId,String columnId,
                                String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid){
        MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
        map.add("pc.buildid", buildId);
        map.add("pc.unitid", unitId);
        map.add("pc.columnid", columnId);
        map.add("pc.puaiearbusinesstypeid", puaiearbusinesstypeid);
        map.add("pc.bringmethod", bringmethod);
        map.add("pc.pigmatdes", pigmatdes);
        map.add("pc.pigbreedsid", pigbreedsid);
        return map;
    }

    /**
     * Builds the base parameter set: the seven location and type entries plus the serialised tag
     * under "pc.pigeartag", eight keys in all. The sow variants call this first and then overwrite
     * the tag entry.
     */
    @Override
    public MultiValueMap<String, String> setPublic(String buildId,String unitId,String columnId,
                                                   String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                   String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid){
        JSONObject jo=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        MultiValueMap<String, String> map =addNeedDate(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid);
        // The map is new, so add leaves exactly one value under the tag key.
        map.add("pc.pigeartag", jo.toString());
        return map;
    }

    /**
     * Produces the same eight keys as setPublic, but calls the two helpers directly, so
     * lastsemendate can go into the tag JSON before it is serialised.
     */
    @Override
    public MultiValueMap<String, String> setBoar(String buildId,String unitId,String columnId,
                                                  String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                  String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                  String lastsemendate){
        JSONObject jo=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        MultiValueMap<String, String> map =addNeedDate(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid);
        try {
            // This must run before the toString below, because the map stores the serialised text
            // and not the object. Changes made to jo after that point would not reach the map.
            jo.put("lastsemendate", lastsemendate);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The key is not yet in this map, so set just creates it with a single value.
        map.set("pc.pigeartag", jo.toString());
        return map;
    }

    /**
     * Starts from setPublic and replaces its tag with one that also holds the nipple counts,
     * status time, tccount and status id. The result still has eight keys.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeMore(String buildId,String unitId,String columnId,
                                                         String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                         String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                         String tccount,String pigstatusid,
                                                         String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        // Builds a fresh tag object, because the map holds only the text that setPublic stored and
        // cannot be read back as an object.
        JSONObject jo=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        try {
            jo.put("leftnipple", leftnipple);
            jo.put("rightnipple", rightnipple);
            jo.put("updatestatustime", updatestatustime);
            jo.put("tccount", tccount);
            jo.put("pigstatusid", pigstatusid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        // Logs the final tag JSON and then the whole map. These two lines are the only debug
        // output written when nothing fails.
        iUtils.debug("Json字段", jo.toString());
        // set replaces the value that setPublic added and leaves one tag string. add would leave
        // two values under the key.
        map.set("pc.pigeartag", jo.toString());
        iUtils.debug("Json字段2", map.toString());
        return map;
    }

    /**
     * Builds the tag the same way as setSowTypeMore and adds a card JSON holding only spearid
     * under "pc.pigcard", which gives nine keys. For example, spearid "S1" gives the card text
     * {"spearid":"S1"}.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeFirstMattig(String buildId,String unitId,String columnId,
                                                         String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                         String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                         String tccount,String pigstatusid,
                                                         String spearid,String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joTag=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joCard=pigEarCardJson(spearid);
        try {
            joTag.put("leftnipple", leftnipple);
            joTag.put("rightnipple", rightnipple);
            joTag.put("updatestatustime", updatestatustime);
            joTag.put("tccount", tccount);
            joTag.put("pigstatusid", pigstatusid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        // This replaces the tag from setPublic. The card key is new, so the next set just creates
        // it.
        map.set("pc.pigeartag", joTag.toString());
        map.set("pc.pigcard", joCard.toString());
        return map;
    }

    /**
     * Works like the first-mating variant, except that the card also carries epearid.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeSecondMattig(String buildId,String unitId,String columnId,
                                                               String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                               String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                               String tccount,String pigstatusid,
                                                               String spearid,String epearid,String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joTag=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joCard=pigEarCardJson(spearid);
        try {
            joTag.put("leftnipple", leftnipple);
            joTag.put("rightnipple", rightnipple);
            joTag.put("updatestatustime", updatestatustime);
            joTag.put("tccount", tccount);
            joTag.put("pigstatusid", pigstatusid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        // The card puts sit in their own try block, so a failure among the tag puts does not stop
        // epearid from being written.
        try {
            joCard.put("epearid", epearid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        map.set("pc.pigeartag", joTag.toString());
        map.set("pc.pigcard", joCard.toString());
        return map;
    }

    /**
     * Extends the second-mating variant with sanpearid on the card, so the card holds three keys:
     * spearid, epearid and sanpearid.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeThirdMattig(String buildId,String unitId,String columnId,
                                                                String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                                String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                                String tccount,String pigstatusid,
                                                                String spearid,String epearid,String sanpearid,String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joTag=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joCard=pigEarCardJson(spearid);
        try {
            joTag.put("leftnipple", leftnipple);
            joTag.put("rightnipple", rightnipple);
            joTag.put("updatestatustime", updatestatustime);
            joTag.put("tccount", tccount);
            joTag.put("pigstatusid", pigstatusid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        try {
            joCard.put("epearid", epearid);
            joCard.put("sanpearid", sanpearid);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        map.set("pc.pigeartag", joTag.toString());
        map.set("pc.pigcard", joCard.toString());
        return map;
    }

    /**
     * A tag-only variant. Besides the shared sow fields it records pigmaterialidonbaby and
     * babynum. It adds no card entry, so the map has eight keys.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeWeaning(String buildId,String unitId,String columnId,
                                                               String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                               String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                               String tccount,String pigstatusid,
                                                               String pigmaterialidonbaby,String babynum,String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joTag=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        try {
            joTag.put("leftnipple", leftnipple);
            joTag.put("rightnipple", rightnipple);
            joTag.put("updatestatustime", updatestatustime);
            joTag.put("tccount", tccount);
            joTag.put("pigstatusid", pigstatusid);
            joTag.put("pigmaterialidonbaby", pigmaterialidonbaby);
            joTag.put("babynum", babynum);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        map.set("pc.pigeartag", joTag.toString());
        return map;
    }

    /**
     * The widest variant. The tag gets the weaning fields, and the card gets the three card ids
     * plus seven count and weight fields, ten card keys in all. Both entries go into a nine-key
     * map.
     */
    @Override
    public MultiValueMap<String, String> setSowTypeNursing(String buildId,String unitId,String columnId,
                                                           String puaiearbusinesstypeid,String bringmethod,String pigmatdes,String pigbreedsid,
                                                           String pigmaterialid,String earnumber,String birthday,String customervendorid,String remark,String eartagsnfa,String eartagsnma,String zdid,
                                                           String tccount,String pigstatusid,String spearid,String epearid,String sanpearid,
                                                           String pigmaterialidonbaby,String babynum,String stnum,String jznum,String rznum,String cztotalnum,String weight,String mnynum,String jxnum,
                                                           String updatestatustime,String leftnipple,String rightnipple){
        MultiValueMap<String, String> map=setPublic(buildId, unitId, columnId, puaiearbusinesstypeid, bringmethod, pigmatdes, pigbreedsid, pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joTag=pigEarTagJson(pigmaterialid, earnumber, birthday, customervendorid, remark, eartagsnfa, eartagsnma, zdid);
        JSONObject joCard=pigEarCardJson(spearid);
        try {
            joTag.put("leftnipple", leftnipple);
            joTag.put("rightnipple", rightnipple);
            joTag.put("updatestatustime", updatestatustime);
            joTag.put("tccount", tccount);
            joTag.put("pigstatusid", pigstatusid);
            joTag.put("pigmaterialidonbaby", pigmaterialidonbaby);
            joTag.put("babynum", babynum);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        try {
            // Writes spearid again with the same value that pigEarCardJson already set, so the
            // card still has a single spearid key.
            joCard.put("spearid", spearid);
            joCard.put("epearid", epearid);
            joCard.put("sanpearid", sanpearid);
            joCard.put("jznum", jznum);
            joCard.put("rznum", rznum);
            joCard.put("cztotalnum", cztotalnum);
            joCard.put("weight", weight);
            joCard.put("stnum", stnum);
            joCard.put("mnynum", mnynum);
            joCard.put("jxnum", jxnum);
        }catch (Exception e){
            iUtils.debug("Json字段", e.toString());
        }
        // Both entries hold serialised text, so every put above must finish before these lines
        // run.
        map.set("pc.pigeartag", joTag.toString());
        map.set("pc.pigcard", joCard.toString());
        return map;
    }
}
