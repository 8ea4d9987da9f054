/*
 * Reads device details for events: the network operator and the GSM cell area and id from
 * TelephonyManager, and a two-value language code from the default locale. Each getter gives an
 * empty string instead of throwing or returning null. The cell getters also give an empty string
 * when coarse location permission is missing.
 */
package com.zennora.analytics;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtil {
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    /**
     * get networkOperator, can be empty
     */

    public static String getNetworkOperator(Context context) {
        String netOperator = "";

        try {
            TelephonyManager tm = getTelephonyManager(context);
            // A null or empty operator becomes "", and a null TelephonyManager throws here and is
            // caught, so callers see only "" when the operator is missing.
            netOperator = tm.getNetworkOperator();
            if (TextUtils.isEmpty(netOperator)) {
                netOperator = "";
            }
        } catch (Exception e) {
            netOperator = "";
        }
        return netOperator;
    }

    /**
     * get cellular device lac
     *
     * @return empty if the info is not available
     */
    public static String getCellLac(Context context) {
        String ret = "";
        if (!PermissionUtils.hasCoarseLocation(context)) {
            return ret;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = manager.getCellLocation();
            if (location != null) {
                // Only GSM locations carry a LAC. Any other CellLocation type, such as CDMA, falls
                // through to "".
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation cellLocation = (GsmCellLocation) location;
                    return String.valueOf(cellLocation.getLac());
                }
            }
        } catch (Exception ignore) {
        }
        return ret;
    }


    /**
     * get cellular device id
     *
     * @return empty if the info is not available
     */
    public static String getCellId(Context context) {
        String ret = "";
        if (!PermissionUtils.hasCoarseLocation(context)) {
            return ret;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = manager.getCellLocation();
            if (location != null) {
                // This is the same lookup as getCellLac but reads the cell id, and again only a
                // GSM location yields a value.
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation cellLocation = (GsmCellLocation) location;
                    return String.valueOf(cellLocation.getCid());
                }
            }
        } catch (Exception ignore) {

        }
        return ret;
    }

    /**
     * get language code: cn or en
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            // A locale with no language counts as Chinese, so "" gives "cn".
            return "cn";

        } else {
            // Only "zh", in any case, maps to "cn". Every other language, such as "fr", reports
            // "en".
            return language.equalsIgnoreCase("zh") ? "cn" : "en";
        }
    }
}
