package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.StaticInfo;
import com.obbedex.bugfly.entity.UserInfo;

import java.util.Objects;

/**
 * Builds the user info and sends it on to ServerProxy. Unless forced, an unchanged user id is not
 * sent again.
 */
public class UserInfoProxy extends Dockable {
    private String mLastUserId;

    @ImportPoint(routine = Routine.UPLOAD_USER_INFO)
    public void onUploadUserInfo(Integer type, Boolean force) {
        String userId = StaticInfo.global().UserId;
        if (!force && Objects.equals(mLastUserId, userId)) return;
        mLastUserId = userId;
        ship(Routine.UPLOAD_USER_INFO, UserInfo.create(type));
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }
}
