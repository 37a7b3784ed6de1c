/*
 * Holds the result lists of a sync: adds and conflicts as SyncDataInfo, plus deletes, publishs and
 * savas as raw lists. All five start empty, so a missing key leaves an empty list, while a key
 * that is present replaces the list through its setter.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteSyncDataInfo {
    private List<SyncDataInfo> adds = new ArrayList<>();
    private List<SyncDataInfo> conflicts = new ArrayList<>();
    /**
     * Raw List with no element type: Jackson binds JSON objects in it as maps and strings, numbers
     * and booleans as their plain Java types, so callers must cast each element.
     */
    private List deletes = new ArrayList();
    private List publishs = new ArrayList();
    private List savas = new ArrayList();

    public List<SyncDataInfo> getAdds() {
        return adds;
    }

    public void setAdds(List<SyncDataInfo> adds) {
        this.adds = adds;
    }

    public List<SyncDataInfo> getConflicts() {
        return conflicts;
    }

    public void setConflicts(List<SyncDataInfo> conflicts) {
        this.conflicts = conflicts;
    }

    public List getDeletes() {
        return deletes;
    }

    public void setDeletes(List deletes) {
        this.deletes = deletes;
    }

    public List getPublishs() {
        return publishs;
    }

    public void setPublishs(List publishs) {
        this.publishs = publishs;
    }

    public List getSavas() {
        return savas;
    }

    public void setSavas(List savas) {
        this.savas = savas;
    }

    @Override
    public String toString() {
        // Prints all five lists through their own toString; an empty list prints as [].
        final StringBuilder sb = new StringBuilder("WriteSyncDataInfo{");
        sb.append("adds=").append(adds);
        sb.append(", conflicts=").append(conflicts);
        sb.append(", deletes=").append(deletes);
        sb.append(", publishs=").append(publishs);
        sb.append(", savas=").append(savas);
        sb.append('}');
        return sb.toString();
    }
}
