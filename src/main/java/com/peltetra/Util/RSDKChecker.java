/*
 * Each check tests fields in a fixed order and stops at the first bad one, logging a message built
 * from the failure prefix, the field name and the reason, and returning false. Only the first
 * problem is shown, so a record with several bad fields needs several rounds of fixes.
 */
package com.peltetra.Util;

import android.text.TextUtils;

import com.cyroza.utils.PTLog;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

/**
 * Checks the records that the game hands in before they reach a plugin, and shows what is wrong.
 */
public class RSDKChecker {

    public static void showErrorMessage(String message) {
        PTLog.tag("TIPS").e(message);
    }

    public static boolean checkUserAnalyticsData(AnalyticsInfo info, String label) {
        // The label starts the failure prefix, for example "支付" gives "支付统计失败" for payment
        // records.
        return checkFilled(label + "统计失败", "gameUserID", info.getGameUserID())
                && checkZone(label + "统计失败", "zoneID", info.getZoneID());
    }

    public static boolean checkPayAnalyticsData(AnalyticsInfo info) {
        return checkUserAnalyticsData(info, "支付")
                && checkFilled("支付统计失败", "orderID", info.getOrderID())
                && checkFilled("支付统计失败", "price", info.getPrice());
    }

    public static boolean checkProductInfo(ProductInfo product) {
        return checkFilled("支付失败", "productId", product.getProductId())
                && checkFilled("支付失败", "productName", product.getProductName())
                && checkFilled("支付失败", "price", product.getPrice())
                && checkZone("支付失败", "zoneId", product.getZoneId())
                && checkFilled("支付失败", "gameUserId", product.getGameUserId());
    }

    private static boolean checkFilled(String failure, String field, String value) {
        if (TextUtils.isEmpty(value)) {
            // TextUtils.isEmpty treats null and "" alike, so both fail with the same message.
            showErrorMessage(failure + "，参数错误：" + field + "不能为null或空字符串");
            return false;
        }
        return true;
    }

    private static boolean checkZone(String failure, String field, String value) {
        if (!checkFilled(failure, field, value)) {
            return false;
        }
        // The pattern alone would accept an empty string; the checkFilled call above rejects that
        // first. For example "012" passes, while "12a" fails with the format message.
        if (!value.matches("^[0-9]*$")) {
            showErrorMessage(failure + "，参数错误：" + field + "格式不正确，须由纯数字组成");
            return false;
        }
        return true;
    }
}
