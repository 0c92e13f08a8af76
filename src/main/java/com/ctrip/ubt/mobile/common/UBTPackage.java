package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.MobData;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload batch: the MobData, the stored message ids it carries and the page view ids in it.
 */
public class UBTPackage {
    private final List<Long> ids = new ArrayList<Long>();
    private final List<Long> pvIDs = new ArrayList<Long>();
    private Flag flag = Flag.OK;
    private MobData mobData;

    public void addId(long id) {
        ids.add(id);
    }

    public List<Long> getIds() {
        return ids;
    }

    public void clearIds() {
        ids.clear();
    }

    public void addPvID(long pvid) {
        if (pvid >= 0) {
            pvIDs.add(pvid);
        }
    }

    public void clearPvID() {
        pvIDs.clear();
    }

    /**
     * The page view ids joined by commas, "" when there are none.
     */
    public String getPvIDListStr() {
        StringBuilder sb = new StringBuilder();
        for (Long pvid : pvIDs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(pvid);
        }
        return sb.toString();
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public MobData getMobData() {
        return mobData;
    }

    public void setMobData(MobData mobData) {
        this.mobData = mobData;
    }
}
