/*
 * Defines the log reasons for the goods-code feature as two enums implementing ILogReason. Each
 * constant pairs a numeric reason with a pipe-separated message template that has four indexed
 * slots, {0} to {3}, holding an operator id, the operator's name, a size or file, and a batch
 * number.
 */
package com.lanrotro.goodsqrcode.common.log;

import com.lanrotro.webbase.common.log.LogCommonReasons;

public interface GoodsCodeLogReasons extends LogCommonReasons {

    @LogDesc(desc = " 一物一码日志")
    enum CodeLogEnum implements ILogReason {
        @ReasonDesc("生成码段")
        create_code_batch(1,"创建人员={0}|创建人员名称={1}|创建的大小={2}|生成的批号={3}"),        	
        @ReasonDesc("上传码段")
        upload_code_batch(2,"上传人员Id={0}|上传人员名称={1}|上传的文件={2}|生成的批号={3}"),;

        /**
         * Numeric code 1 or 2, unique only within this enum.
         */
        public final int reason;
        public final String reasonText;

        private CodeLogEnum(int reason, String reasonText) {
            this.reason = reason;
            this.reasonText = reasonText;
        }

        @Override
        public int getReason() {
            return reason;
        }

        @Override
        public String getReasonText() {
            return reasonText;
        }
    }

    /**
     * Reuses reason numbers 1 and 2, so a number identifies an entry only together with its enum
     * type.
     */
    @LogDesc(desc = " 一物一码活动日志")
    enum ActivityLogEnum implements ILogReason {
        @ReasonDesc("奖励审核日志")
        create_code_batch(1,"创建人员={0}|创建人员名称={1}|创建的大小={2}|生成的批号={3}"),        	
        @ReasonDesc("奖励日志")
        upload_code_batch(2,"上传人员Id={0}|上传人员名称={1}|上传的文件={2}|生成的批号={3}"),;

        public final int reason;
        public final String reasonText;

        private ActivityLogEnum(int reason, String reasonText) {
            this.reason = reason;
            this.reasonText = reasonText;
        }

        @Override
        public int getReason() {
            return reason;
        }

        @Override
        public String getReasonText() {
            return reasonText;
        }
    }
    
}
