/*
 * Holds process-wide SDK state behind one singleton reached through global(): the application
 * context, proxy instances, static app and device info, and the user, system, SDK and meta
 * key/value maps. setApplicationContext is the start-up call. Until it stores a context, the key
 * getters and the system, SDK and user map getters return null, and setUserId skips its upload.
 * Once a context is set, it registers the activity proxy, reads manifest meta-data, fills
 * StaticInfo and hands off to the principle proxy. An AES key and its RSA-encrypted Base64 form
 * come from static holders.
 */
package com.obbedex.bugfly.entity;

import android.app.Application;
import android.util.Base64;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.proxy.ActivityProxy;
import com.obbedex.bugfly.proxy.AnrProxy;
import com.obbedex.bugfly.proxy.DatabaseProxy;
import com.obbedex.bugfly.proxy.PrincipleProxy;
import com.obbedex.bugfly.proxy.UserInfoProxy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.ObjectHolder;
import com.obbedex.bugfly.util.OwnerHolder;
import com.obbedex.bugfly.util.SecurityToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 *  Bugfly 上下文单例，存储相关数据
 *  __单例__ ， __访问__ 使用 Context.global()
 */
public class Context extends SerializableObject {

    /**
     * Created during class initialization, before the key holders below, through the private
     * constructor.
     */
    private static final Context sGlobalContext = new Context();

    /**
     * hold() supplies the raw key from SecurityToolkit.createAESKey; getAESKey and the
     * encrypted-key holder both read it through this holder's get().
     */
    private static final ObjectHolder<byte[]> sAESKey = new ObjectHolder<byte[]>() {
        @Override
        public byte[] hold() {
            return SecurityToolkit.createAESKey();
        }
    };

    private static final ObjectHolder<String> sEncryptedAESKey = new ObjectHolder<String>() {
        @Override
        public String hold() {
            // 用 RSA 公钥加密 AES 密钥
            byte[] publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnibwsUhe4xD9r3fLcyD5Fk0U2pCxKwc9lk8W8lcaMbm8JQBataqrBpIXL4h2hyWt9e87z+YJr9w0/MlQrE5jLLFiaHjxN5ThwRsZSMErJQ1sDZWy5KvrJs6nL5Q2v9N0EurKX1an8OM2xw15/UV0kpSEy/0L1MMke8AZFTochoQIDAQAB", Base64.DEFAULT);

            // RSA-encrypts the raw key with the embedded public key, then Base64-encodes it so it
            // can travel as text.
            return Base64.encodeToString(SecurityToolkit.encryptByRsa(sAESKey.get(), publicKey), Base64.DEFAULT);
        }
    };

    public static byte[] getAESKey() {
        // Withheld, as null, until setApplicationContext has stored a context.
        if (global().mApplicationContext == null) {
            return null;
        }
        return sAESKey.get();
    }

    public static String getEncryptedAESKey() {
        if (global().mApplicationContext == null) {
            return null;
        }

        return sEncryptedAESKey.get();
    }

    public static Context global() {
        // The instance is final and built during class initialization, so every call returns the
        // same object.
        synchronized (Context.class) {
            return sGlobalContext;
        }
    }

    private android.content.Context mApplicationContext;
    private final StaticInfo mStaticInfo = StaticInfo.global();
    private final ActivityProxy mActivityProxy = Dockable.instanceOf(ActivityProxy.class);
    private final PrincipleProxy mPrincipleProxy = Dockable.instanceOf(PrincipleProxy.class);
    private final DatabaseProxy mDatabaseProxy = Dockable.instanceOf(DatabaseProxy.class);
    private final AnrProxy mAnrProxy = Dockable.instanceOf(AnrProxy.class);
    private final UserInfoProxy mUserInfoProxy = Dockable.instanceOf(UserInfoProxy.class);
    /**
     * Guarded by its own monitor in getUserMap, userPut and userDel.
     */
    private final Map<String, String> mUserMap = new HashMap<>();
    /**
     * Receives config entries such as APP_ID.
     */
    private final Map<String, String> mSystemMap = new HashMap<>();
    // sdk 系统信息
    private final Map<String, String> mSdkMap = new HashMap<>();
    // meta 中预置信息，只读，不被替换
    private final Map<String, String> mMetaMap = new HashMap<>();
    /**
     * hold() yields a random UUID string; getUUID reads it through get().
     */
    private final ObjectHolder<String> mUUIDHolder = new ObjectHolder<String>() {
        @Override
        public String hold() {
            return UUID.randomUUID().toString();
        }
    };

    /**
     * Written two ways: set from the BUGFLY_APPID meta entry and ownerSet from setBugflyId.
     */
    private final OwnerHolder<String> mBugflyIdHolder = new OwnerHolder<>();

    private Context() {
    }

    private void loadConfigFromMeta() {
        // Meta-data keys are matched exactly; unrecognised keys fall to default and are ignored.
        ApplicationToolkit.iterateMeta((bundle, key) -> {
            String value;
            switch (key) {
                case "BUGFLY_APPID":
                    value = bundle.getString(key);

                    if (!Toolkit.isEmpty(value)) {
                        mBugflyIdHolder.set(value);
                        // Records what the holder returns after set, not the raw value, so APP_ID
                        // matches getBugflyId.
                        config("APP_ID", mBugflyIdHolder.get());
                    }
                    break;

                case "BUGFLY_APP_CHANNEL":
                    value = bundle.getString(key);

                    // Channel and version go into mMetaMap, which reserves ChannelCode and
                    // VersionName: userPut and userDel then refuse those keys.
                    mMetaMap.put("ChannelCode", value);
                    break;

                case "BUGFLY_APP_VERSION":
                    value = bundle.getString(key);

                    mMetaMap.put("VersionName", value);
                    break;

                case "BUGFLY_ENABLE_DEBUG":
                    boolean debug = bundle.getBoolean(key);

                    mPrincipleProxy.setupLogcat(debug);
                    break;

                case "BUGFLY_UPLOAD_URL":
                    value = bundle.getString(key);
                    mPrincipleProxy.setUploadUrl(value);
                    break;

                default:
                    break;
            }
        });
    }

    public void config(String name, String value) {
        mSystemMap.put(name, value);
    }

    public ActivityProxy getActivityProxy() {
        return mActivityProxy;
    }

    public AnrProxy getAnrProxy() {
        return mAnrProxy;
    }

    public android.content.Context getApplicationContext() {
        return mApplicationContext;
    }

    public String getBugflyId() {
        return mBugflyIdHolder.get();
    }

    public DatabaseProxy getDatabaseProxy() {
        return mDatabaseProxy;
    }

    public PrincipleProxy getPrincipleProxy() {
        return mPrincipleProxy;
    }

    public Map<String, String> getSdkMap() {
        synchronized (this) {
            // Returns the map itself, not a copy, and only once a context is set.
            return mApplicationContext == null ? null : mSdkMap;
        }
    }

    public StaticInfo getStaticInfo() {
        return mStaticInfo;
    }

    public Map<String, String> getSystemMap() {
        if (mApplicationContext == null) {
            return null;
        }

        return mSystemMap;
    }

    public String getUUID() {
        return mUUIDHolder.get();
    }

    public Map<String, String> getUserMap() {
        if (mApplicationContext == null) {
            return null;
        }

        synchronized (mUserMap) {
            // Stamped on every read, so a user value stored under BugflyVersion is replaced here.
            mUserMap.put("BugflyVersion", "3.7.0");
            return mUserMap;
        }
    }

    public void release() {
    }

    /**
     * put sdk info
     * @param name name
     * @param value value
     */
    public void sdkPut(String name, String value) {
        mSdkMap.put(name, value);
    }

    public void setApplicationContext(android.content.Context context_) {
        android.content.Context context;

        if (context_ == null) {
            Logger.w("context param is null");
            return;
        } else if (context_.getApplicationContext() != null) {
            context = context_.getApplicationContext();
        } else {
            Logger.inner("There is no application context in context.");
            return;
        }

        mApplicationContext = context;
        Application applicaiton = (Application) mApplicationContext;
        // mActivityProxy is registered for activity lifecycle callbacks from this point;
        // LaunchTime below is read from it.
        applicaiton.registerActivityLifecycleCallbacks(mActivityProxy);
        // 从 meta 配置中加载配置信息
        loadConfigFromMeta();
        // Runs after loadConfigFromMeta, so this call comes after any setupLogcat made for
        // BUGFLY_ENABLE_DEBUG.
        mPrincipleProxy.setupLogcat(ApplicationToolkit.isDebuggable());

        mStaticInfo.AppVersion = ApplicationToolkit.getVersion();
        mStaticInfo.AppLabel = ApplicationToolkit.getApplicationLabel();
        mStaticInfo.DeviceId = DeviceToolkit.getAndroidId(context);
        mStaticInfo.Country = DeviceToolkit.getCountry();
        mStaticInfo.LaunchTime = mActivityProxy.getCreatedTime();
        mStaticInfo.Brand = DeviceToolkit.getBrand();
        // For example, a system version of "10" and API level 29 give "Android 10,level 29".
        mStaticInfo.OsVersion = "Android " + DeviceToolkit.getSystemVersion() + ",level " + DeviceToolkit.getAPILevel();

        // 启动信息发送设置
        mPrincipleProxy.unload(Routine.SET_PRINCIPLE, new Object[]{null});
    }

    /**
     * 用户手动的设置 bugfly id
     * @param id bugfly id
     */
    public void setBugflyId(String id) {
        // Empty ids are ignored; otherwise ownerSet stores the id and APP_ID in the system map is
        // refreshed from the holder.
        if (!Toolkit.isEmpty(id)) {
            mBugflyIdHolder.ownerSet(id);
            config("APP_ID", mBugflyIdHolder.get());
        }
    }

    public void setUserId(String userId) {
        // Stored even before start-up; the upload below runs only once an application context
        // exists.
        mStaticInfo.UserId = userId;

        if (getApplicationContext() != null) {
            mUserInfoProxy.unload(Routine.UPLOAD_USER_INFO, new Object[] {
                Integer.valueOf(2),
                Boolean.valueOf(true)
            });
        }
    }

    /**
     * delete from user user info map
     * @param key the index
     */
    public void userDel(String key) {
        // matches needs the whole key to be letters or digits, so "user_id" or an empty key is
        // rejected with a warning.
        if (key == null || !key.matches("[a-zA-Z0-9]+")) {
            Logger.w("userPut should match [a-zA-Z[0-9]]+  {"+ key +"}");
            return;
        }

        synchronized (mUserMap) {
            // 不能删除 meta 中的
            if (!mMetaMap.containsKey(key)) {
                mUserMap.remove(key);
            }
        }
    }

    /**
     * push value into user info map
     * @param key the index
     * @param value the put value
     */
    public void userPut(String key, String value) {
        // Same key rule as userDel; values that Toolkit.isEmpty flags are rejected too.
        if (key == null || !key.matches("[a-zA-Z0-9]+") || Toolkit.isEmpty(value)) {
            Logger.w("userPut should match [a-zA-Z[0-9]]+  {"+ key +"}");
            return;
        }

        synchronized (mUserMap) {
            // 优先以 meta 中的为准
            if (!mMetaMap.containsKey(key)) {
                mUserMap.put(key, value);
            }
        }
    }

}
