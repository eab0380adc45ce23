/*
 * Captures a snapshot of the user for upload: user id, time, launch time, foreground state and a
 * copy of the user map. Batch wraps such records in a list, and the FieldAnno orders give the
 * serialized field positions.
 */
package com.obbedex.bugfly.entity;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.ApplicationToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who uses the app, uploaded with cmd 840. Type 2 means the user id was set.
 */
public class UserInfo extends SerializableObject {
    @FieldAnno(order = 1)
    public int type;
    @FieldAnno(order = 2)
    public String userId;
    @FieldAnno(order = 3)
    public long time;
    @FieldAnno(order = 4)
    public long launchTime;
    @FieldAnno(order = 5)
    public boolean foreground;
    @FieldAnno(order = 6)
    public Map<String, String> userMap = new HashMap<>();

    /** The upload body: a list of user infos. */
    public static class Batch extends SerializableObject {
        @FieldAnno(order = 1)
        public List<UserInfo> list = new ArrayList<>();
    }

    public static UserInfo create(int type) {
        Context context = Context.global();
        UserInfo info = new UserInfo();
        info.type = type;
        info.userId = context.getStaticInfo().UserId;
        info.time = System.currentTimeMillis();
        info.launchTime = context.getStaticInfo().LaunchTime;
        // Foreground here comes from ApplicationToolkit, not from the activity proxy that Error
        // consults.
        info.foreground = ApplicationToolkit.isForeground();
        Map<String, String> userMap = context.getUserMap();
        if (userMap != null) {
            // The copy goes into this record's own map, so later userPut calls leave the snapshot
            // unchanged.
            synchronized (userMap) {
                info.userMap.putAll(userMap);
            }
        }
        return info;
    }

    /**
     * Wraps only this record; for example, one call gives a Batch whose list has size 1.
     */
    public Batch toList() {
        Batch batch = new Batch();
        batch.list.add(this);
        return batch;
    }
}
