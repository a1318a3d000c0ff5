/*
 * Turns a server JSON response into a list of ParamBean records, one for each object in its
 * "content" array. Each record gets the game's fields copied with optString, a native library URL
 * chosen by the device's CPU architecture, and an installed package name whose text appears in the
 * game's apk name. The installed packages are read once, before the loop, and every game is
 * compared against that same list. A parse problem is logged, and the method then either returns
 * an empty list or skips the bad element.
 */
package com.torbetra.comm.game;

import com.base.lib.util.ApkInstaller;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析游戏数据
 */
public class GameParser {


    /**
     * 解析游戏列表
     */
    public static List parseGameList(JSONObject jsonObject) {

        // Every early return hands back this list, so callers get an empty list rather than null
        // when the input is missing or malformed.
        List gameBeanList = new ArrayList();
        if (jsonObject == null) {
            Logger.logWarningWithTag("Wind", "parse json to List<GameBean> error", "jsonObject is null");
            return gameBeanList;
        }
        JSONArray jsonArray = null;
        // getJSONArray throws when "content" is missing or is not an array; the catch leaves
        // jsonArray null, and the check below then returns the empty list.
        try {
            jsonArray = jsonObject.getJSONArray("content");
        } catch (Exception e) {
            Logger.logError("Wind", "parse json to List<GameBean> error", "get jsonArray error");
            e.printStackTrace();
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            Logger.logWarningWithTag("Wind", "parse json to List<GameBean> error", "jsonArray is null or lenght is 0");
            return gameBeanList;
        }

        int i;
        JSONObject singleJsonObject;
        ParamBean gameBean;
        // A null result is replaced with an empty array below, so the inner loop just finds no
        // match and param6 stays unset.
        String[] installedApk = ApkInstaller.getInstalledPackages(HelperApplication.appContext, true);
        if (installedApk == null) {
            installedApk = new String[]{};
            Logger.logWarningWithTag("Wind", "parse json to List<GameBean> error", "installPackages is null");
        } else if (installedApk.length == 0) {
            Logger.logWarningWithTag("Wind", "parse json to List<GameBean> error", "installPackages's length is 0");
        }
        for (i = 0; i < jsonArray.length(); i++) {
            singleJsonObject = null;
            try {
                // A non-object element is logged and skipped, and the later elements are still
                // parsed.
                singleJsonObject = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                Logger.logError("Wind", "parse json to List<GameBean> error", "jsonArray element index--->" + i);
                e.printStackTrace();
            }
            if (singleJsonObject != null) {
                gameBean = new ParamBean();
                gameBean.setParam1(singleJsonObject.optString("game_id"));
                gameBean.setParam4(singleJsonObject.optString("name"));
                gameBean.setParam2(singleJsonObject.optString("icon"));
                gameBean.setParam3(singleJsonObject.optString("icon_2x"));
                gameBean.setParam7(singleJsonObject.optString("so_name"));
                // Only one of the two URL keys is read, chosen by the device's architecture; a
                // missing key gives an empty string.
                gameBean.setParam8(singleJsonObject.optString(
                        AppIdentity.getDeviceInfo().isArmArch() ? "so_arm_url" : "so_x86_url"));
                gameBean.setParam10(singleJsonObject.optString("so_version"));
                gameBean.setParam5(singleJsonObject.optString("game_apk_name"));
                // This is a substring test, so a package name contained anywhere in game_apk_name
                // counts; when several match, the last match in the installed list sets param6.
                for (String installedPackage : installedApk) {
                    if (gameBean.getParam5().contains(installedPackage)) {
                        Logger.logWarningWithTag("Wind", "parse json to List<GameBean>", "match installedPackages--->" + installedPackage);
                        gameBean.setParam6(installedPackage);
                    }
                }
                gameBean.setParam12(singleJsonObject.optString("qq_group_account"));
                gameBean.setParam13(singleJsonObject.optString("qq_group_key"));
                // The app's share description string is used when "share_words" is absent.
                gameBean.setParam14(singleJsonObject.optString("share_words",
                        HelperApplication.appContext.getString(R.string.oauth_share_description)));
                // Defaults to "0" when the key is absent.
                gameBean.setParam15(singleJsonObject.optString("visible_status", "0"));
                gameBeanList.add(gameBean);
            }

        }
        return gameBeanList;
    }
}
