/*
 * Handles report replies exactly like queries, but after logging each failure it also increments
 * the owner's reportFailedCount.
 */
package com.lanvelor.common.realname.playtime;

/**
 * 上报在线时长的结果：失败时记一次失败次数
 */
class ReportTimeCallback extends QueryTimeCallback {

    ReportTimeCallback(PlayTimeTask owner) {
        super(owner);
    }

    @Override
    public void onFail(int result, String errorMsg) {
        super.onFail(result, errorMsg);
        owner.reportFailedCount++;
    }
}
