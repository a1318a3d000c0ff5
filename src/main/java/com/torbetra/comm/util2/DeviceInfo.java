/*
 * Builds and caches a device description string, plus an MD5 device id taken from it, and measures
 * the screen's long and short sides. The description is looked up first in default
 * SharedPreferences, then in a file on external storage. If neither holds one, it is built as JSON
 * from Build fields and android_id. It is then written back to whichever store was empty. CPU
 * architecture is filled lazily by CpuArchTask. Every getter caches its result in a field on first
 * success, so later calls return the stored value.
 */
package com.torbetra.comm.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.base.lib.util.NetworkUtil;
import com.torbetra.comm.HelperApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DeviceInfo {

    /**
     * SharedPreferences key under which the description string is kept.
     */
    private final String prefKey;
    /**
     * Directory under the external storage root that holds the description file; the file name
     * comes from owner.getPackageNameMd5.
     */
    private final String settingsPath;
    final AppIdentity owner;
    /**
     * Null until CpuArchTask stores AppUtils.getCpuArch here.
     */
    String cpuArch;
    /**
     * Zero means not yet measured; the getters call initScreenSize when they see zero.
     */
    private int screenShortSide;
    private int screenLongSide;

    /**
     * Cached description; once set, getDeviceInfo returns it without touching storage.
     */
    private String deviceInfoJson;
    private String deviceId;

    DeviceInfo(AppIdentity owner) {
        this.owner = owner;
        this.prefKey = "deviceinfoex_did_key";
        this.settingsPath = "/system/settings";

    }

    /**
     * Orientation does not matter: a 1080x1920 display gives long side 1920 and short side 1080 in
     * portrait and in landscape.
     */
    private void initScreenSize() {
        DisplayMetrics displayMetrics = HelperApplication.appContext.getResources()
                                                                    .getDisplayMetrics();
        this.screenLongSide = displayMetrics.widthPixels > displayMetrics.heightPixels ?
                                      displayMetrics.widthPixels :
                                      displayMetrics.heightPixels;
        this.screenShortSide =
                displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    /**
     * The value in SharedPreferences wins over the file, and the file wins over a freshly
     * generated one. For example, if prefs are empty and the file holds X, the result is X, X is
     * saved to prefs, and the file is left as is.
     */
    public String getDeviceInfo(Context context) {
        FileOutputStream outputStream;
        FileInputStream fis;
        if (this.deviceInfoJson != null) { // 已有机器信息,直接返回
            return this.deviceInfoJson;
        }

        SharedPreferences pref = null;
        String prefData = "";
        // Without a context, prefs are neither read nor written, and android_id in a generated
        // string is empty.
        if (context != null) {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            prefData = pref.getString(this.prefKey, "");
        }

        fis = null;
        outputStream = null;

        // 获取本地机器的一些配置信息
        boolean sdAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String fileData = "";
        File file = null;
        // The file is used only while external storage is mounted; otherwise the string comes from
        // prefs or is generated.
        if (sdAvailable) {
            file = new File(Environment.getExternalStorageDirectory() + this.settingsPath,
                                   this.owner.getPackageNameMd5(context));
            if (file.exists()) { // 设备配置信息存在，读取
                try {
                    fis = new FileInputStream(file);
                    // Reads the whole file in one call, sized by available().
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fileData = new String(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        fis = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fileData == null) {
                        fileData = "";
                    }
                }
            } else { // 配置文件不存在,尝试创建
                // Creates the directories and an empty file, so the write further down has a
                // target; fileData stays "" so that write happens.
                file.getParentFile().mkdirs(); // 没有目录创建目录
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果SharedPreferences设置了，优先SharedPreferences的值
        if (prefData.length() != 0) {
            this.deviceInfoJson = prefData;
        }
        // 否则使用配置文件中的值
        else if (fileData.length() != 0) {
            this.deviceInfoJson = fileData;
        }
        // 都没有设置，根据系统信息生成
        else if (prefData.length() == 0 && fileData.length() == 0) {
            this.deviceInfoJson = new StringBuilder().append(
                    "{\"manufacturer\":\"" + Build.MANUFACTURER + "\", ").append(
                    "\"brand\":\"" + Build.BRAND + "\", ").append(
                    "\"device\":\"" + Build.DEVICE + "\", ").append(
                    "\"model\":\"" + Build.MODEL + "\", ").append(
                    "\"serial\":\"" + Build.SERIAL + "\", ").append(
                    "\"fingerprint\":\"" + Build.FINGERPRINT + "\", ").append(
                    "\"version_sdk_int\":\"" + Build.VERSION.SDK_INT + "\", ").append(
                    "\"version_release\":\"" + Build.VERSION.RELEASE + "\", ").append(
                    "\"android_id\":\"" +
                            (context == null ? "" : Settings.Secure.getString(context.getContentResolver(),
                                                                                     "android_id")) +
                            "\"}").toString();
        }
        // 把机器信息保存到尚未记录的位置
        if (prefData.length() == 0 && pref != null) { // SharedPreferences没有记录过机器信息,保存原始信息
            // commit() writes synchronously before the method goes on.
            pref.edit().putString(this.prefKey, this.deviceInfoJson).commit();
        }
        // Runs only when the file was empty or missing and storage is mounted, so an existing file
        // is never overwritten.
        if (fileData.length() == 0 && sdAvailable) {  // 配置文件没有记录机器信息,保存原始信息
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(this.deviceInfoJson.getBytes());
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    outputStream = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this.deviceInfoJson;
    }

    /**
     * Starts CpuArchTask when cpuArch is null; returns true only for the exact string "arm", so a
     * value still null gives false.
     */
    public boolean isArmArch() {
        if (cpuArch == null) {
            new CpuArchTask(this).runTimed();
        }
        return "arm".equals(cpuArch);
    }

    public int getScreenLongSide() {
        if (this.screenLongSide == 0) {
            initScreenSize();
        }
        return this.screenLongSide;
    }

    /**
     * The id is the MD5 of the cached description string and is cached too; if md5 yields null, ""
     * is stored and returned, and it is not computed again.
     */
    public String getDeviceId(Context context) {
        if (this.deviceId != null) {
            return this.deviceId;
        }
        if (getDeviceInfo(context) != null) {
            this.deviceId = NetworkUtil.md5(this.deviceInfoJson);
        }
        if (this.deviceId == null) {
            this.deviceId = "";
            return this.deviceId;
        }
        return this.deviceId;
    }

    public int getScreenShortSide() {
        if (this.screenShortSide == 0) {
            initScreenSize();
        }
        return this.screenShortSide;
    }

}
