/*
 * Stores errors in the t_upload table and posts them, and user info, to the upload URL taken from
 * the current Principle. Each error is inserted before its upload; a 200 reply deletes its row,
 * and any other status marks the row l. When the database opens, every stored row is set to r and
 * sent again in batches of five. Each post wraps its payload in a Request, an EnvelopeDetail and
 * an Envelope, and a successful reply that carries a strategy is decoded and shipped on
 * SERVER_PRINCIPLE.
 */
package com.obbedex.bugfly.proxy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;

import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.database.DatabaseModule;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Error;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.entity.StaticInfo;
import com.obbedex.bugfly.entity.UserInfo;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.CrashList;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Request;
import com.obbedex.bugfly.packages.Response;
import com.obbedex.bugfly.packages.Strategy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.PackageToolkit;
import com.obbedex.bugfly.util.Toolkit;
import com.obbedex.bugfly.util.WebToolkit;
import com.obbedex.bugfly.util.WebToolkit.WebResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ServerProxy extends DatabaseModule<Parcelable> {
    /**
     * Uploads the error; its record is deleted on success, otherwise marked as not uploaded.
     */
    private void doUploadError(Error error) {
        if (error == null) {
            return ;
        }
        CrashList crashList = new CrashList();
        crashList.add(error.toPackage());
        try {
            // Anything thrown here is only logged, so the row keeps whatever status it already
            // had.
            WebResponse response = uploadPackage(830, crashList);
            if (response.status == HttpURLConnection.HTTP_OK) {
                // The report id is the row's primary key, so this removes only this error's row.
                deleteOne("_ui='" + error.reportId + "'");
            } else {
                ContentValues values = new ContentValues();
                values.put("_st", "l");
                update(values, "_ui=?", error.reportId);
            }
        } catch (Throwable throwable) {
            Logger.inner(throwable);
        }
    }

    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("raKey", Context.getEncryptedAESKey());
        Context context = Context.global();
        StaticInfo info = context.getStaticInfo();
        PrincipleProxy principleProxy = context.getPrincipleProxy();
        header.put("prodId", context.getBugflyId());
        header.put("bundleId", info.getPackage());
        header.put("appVer", info.AppVersion);
        header.put("platformId", Byte.toString((byte) 1));
        // Sends -1 until a server strategy has arrived.
        header.put("strategylastUpdateTime", Long.toString(principleProxy.getLastPrincipleReachedAt()));
        header.put("st_model", DeviceToolkit.getModel());
        header.put("st_osver", DeviceToolkit.getSystemVersion());
        header.put("st_sdkid", info.Channel == null ? "" : info.Channel);
        header.put("st_mac", ""); // Dummy field
        header.put("wup_version", "3.0");
        // The same network type is sent under three header keys.
        final String netType = DeviceToolkit.getNetworkType();
        header.put("st_nettype", netType);
        header.put("A37", netType);
        header.put("A38", netType);
        Map<String, String> userMap = context.getUserMap();
        if (userMap != null && userMap.size() > 0) {
            for (String key : userMap.keySet()) {
                // Each user entry becomes a header with an st_ prefix, and a null value is sent as
                // an empty string.
                header.put("st_" + key, userMap.get(key) == null ? "" : userMap.get(key));
            }
        }
        return header;
    }

    private WebResponse uploadPackage(int cmd, SerializableObject content) {
        Request request = PackageToolkit.createRequest(cmd);
        // The payload is serialized into the Request; the Request packet is stored under "detail"
        // in an EnvelopeDetail, which is serialized into the Envelope's buffer.
        request.sBuffer = content.toByteArray();

        Envelope envelope = new Envelope();
        envelope.iVersion = 1;
        envelope.iRequestId = 1;
        envelope.sServantName = "RqdServer";
        envelope.sFuncName = "sync";
        envelope.cPacketType = 0;
        envelope.context = new HashMap<>();
        envelope.status = new HashMap<>();

        Map<String, byte[]> detailMap = new HashMap<>();
        detailMap.put("detail", request.toPacket());
        EnvelopeDetail envelopeDetail = new EnvelopeDetail();
        envelopeDetail.paper = detailMap;
        envelope.sBuffer = envelopeDetail.toByteArray();

        Map<String, String> header = getHeader();
        // The command number is sent in the headers as well.
        header.put("cmd", String.valueOf(cmd));

        WebResponse response = WebToolkit.post(mUploadUrl, envelope.toPacket(), header);
        // The reply is acted on only when the status is 200, a body was decoded and its result is
        // 0; the response is returned either way, so callers can check the status.
        if (response.status == HttpURLConnection.HTTP_OK &&
                response.data != null && response.data.result == 0) {
            handleResponseFromServer(response.data);
        } else {
            log("got some error in server's response");
        }
        return response;
    }

    private void handleResponseFromServer(Response response) {
        // Only a reply with cmd 510 and a buffer carries a strategy; it is decoded and shipped on
        // SERVER_PRINCIPLE, which PrincipleProxy takes.
        if (response.cmd == 510) {
            log("got strategy from server");
            if (response.sBuffer == null) {
                log("no sBuffer in response");
                return;
            }
            Strategy strategy = new Strategy();
            strategy.from(response.sBuffer);
            ship(Routine.SERVER_PRINCIPLE, strategy);
        }
    }

    @Override
    protected ContentValues getContentValues(Parcelable data, Class<?> type) {
        try {
            ContentValues values = new ContentValues();
            // Only Error rows get an id, a type and status u; any object is serialized into _dt,
            // and if that throws, null is returned after logging.
            if (type == Error.class) {
                values.put("_ui", ((Error) data).reportId);
                values.put("_tp", (byte) 101);
                values.put("_st", (byte) 'u');
            }
            values.put("_dt", Toolkit.serialize(data));
            return values;
        } catch (Throwable e) {
            Logger.inner(e);
            return null;
        }
    }

    @Override
    public String getTableName() {
        return "t_upload";
    }

    @Override
    public void initTableColumns(Map<String, String> columns) {
        columns.put("_ui", "varchar(128) PRIMARY KEY");
        columns.put("_tp", "char(1)");
        columns.put("_st", "char(1)");
        columns.put("_dt", "BLOB");
        // _dt is used as error object
    }

    @Override
    @ImportPoint(routine = Routine.DATABASE_OPEN)
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        setReady();
        log("opened");

        ContentValues values = new ContentValues();
        values.put("_st", "r");
        // Every row is marked r, whatever its status, so this pass sends all of them again.
        update(values, "1=1");
        while (true) {
            // Reads at most five r rows per pass and stops when a pass finds none: 12 rows go as
            // 5, 5 and 2, and the empty pass that follows ends the loop.
            Cursor cursor = query(new String[]{"_dt", "_ui"}, "0,5", "_st=?", "r");
            int rows = cursor.getCount();
            while (cursor.moveToNext()) {
                int valueCol = cursor.getColumnIndex("_dt");
                int idCol = cursor.getColumnIndex("_ui");
                if (valueCol != -1 && idCol != -1) {
                    byte[] data = cursor.getBlob(valueCol);
                    if (data == null) {
                        // A row without data cannot be uploaded, so it is deleted.
                        deleteOne("_ui='" + cursor.getString(idCol) + "'");
                        Logger.inner("delete invalid record in upload log");
                        continue;
                    }
                    // The row leaves 'r' before the upload so that this loop always makes progress.
                    ContentValues pending = new ContentValues();
                    pending.put("_st", "l");
                    update(pending, "_ui=?", cursor.getString(idCol));
                    Error error = Toolkit.deserialize(data, Error.CREATOR);
                    doUploadError(error);
                }
            }
            cursor.close();
            if (rows <= 0)
                break;
        }
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle p) {
        // Later posts go to the URL from the latest Principle.
        mUploadUrl = p.UploadUrl;
    }

    @ImportPoint(routine = Routine.UPLOAD_ERROR)
    public void onUploadError(Error error, String baseName) {
        insertOne(error);
        // For crash type 1, the native crash files are removed once the error is in the database,
        // so the stored row becomes the only copy.
        if (error.crashType == 1) {
            Logger.inner("remove native crash dir...");
            Toolkit.deleteFile(BugflySignalListener.getNativeCrashDir(baseName));
            Logger.inner("after saved into database");
        }

        doUploadError(error);

        // Only crash types above 2 release an ExitManager count here.
        if (error.crashType > 2) {
            ExitManager.global().dec();
        }
    }

    @ImportPoint(routine = Routine.UPLOAD_USER_INFO)
    public void onUploadUserInfo(final UserInfo info) {
        // User info is posted without a database row, so a failed post is not sent again.
        uploadPackage(840, info.toList());
    }

    @Override
    protected void plan() {
        establish(PrincipleProxy.class);
    }

    private String mUploadUrl = "https://crash.example/bugfly/report/android";
}
