/*
 * Stores a first-launch flag and a funUse string in the media_sp preferences file through SpUtil,
 * and holds agreed, an in-memory flag that is never written to that file.
 */
package com.cyvavia.laichen.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class SpHelper {

    private final static String spFileName = "media_sp";

    public static boolean agreed;

    private static final String isFirstKey = "isfirst";
    private static final String funUseKey = "funUse";

    public static String getFunUse() {
        return SpUtil.getString(spFileName, funUseKey, "");
    }

    public static void setFunUse(String funUse) {
        SpUtil.putString(spFileName, funUseKey, funUse);
    }

    public static boolean isFirst() {
        // A missing value defaults to true, so a fresh install counts as a first launch until
        // setNotFirst has stored false.
        return SpUtil.getBoolean(spFileName, isFirstKey, true);
    }

    public static void setNotFirst(){
        SpUtil.putBoolean(spFileName, isFirstKey, false);
    }
}
