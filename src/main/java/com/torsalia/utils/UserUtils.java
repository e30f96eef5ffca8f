package com.torsalia.utils;

import com.torsalia.BaseApplication;
import com.torsalia.bean.UserData;

/**
 * The logged-in user: held by BaseApplication and stored as JSON under CST.KEY_USER_DATA, where
 * BaseApplication.initUserData reads it back at start.
 */
public class UserUtils {
    public static UserData LocalUser() {
        return BaseApplication.getInstance().LocalUser();
    }

    public static void setLocalUser(UserData user) {
        BaseApplication app = BaseApplication.getInstance();
        app.setLocalUser(user);
        LocalStorage.getInstance(app).setItem(CST.KEY_USER_DATA, GsonUtil.Bean2Json(user));
    }

    /**
     * Logged in means the held user has an id.
     */
    public static boolean hasLogined() {
        UserData user = LocalUser();
        return user != null && !Utils.textIsNull(user.Id);
    }

    /**
     * Forgets the user: an empty UserData is held and the stored JSON is emptied.
     */
    public static void clear() {
        BaseApplication app = BaseApplication.getInstance();
        app.setLocalUser(new UserData());
        LocalStorage.getInstance(app).setItem(CST.KEY_USER_DATA, "");
    }
}
