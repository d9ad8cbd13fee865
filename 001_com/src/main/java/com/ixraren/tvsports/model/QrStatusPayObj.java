/*
 * Holds a pay QR status poll, with the order details under result. Every value, status included,
 * is a String, so checks compare text and result must be null-checked before it is read.
 */
package com.ixraren.tvsports.model;

/**
 * Status of a pay QR code: code "0" with result.status "2" is paid; "010201"/"010202" mean expired.
 */
public class QrStatusPayObj {
    private String code;
    private String message;
    private Result result;
    @Override
    public String toString() {
        // Checks result for null, so a reply without result prints "null" for status and orderNo
        // instead of throwing. goodsNo, username and qrCodeNo are not shown.
        return "QrStatusPayObj{code='" + code + "', message='" + message + "', status=" + (result == null ? null : result.status) + ", orderNo=" + (result == null ? null : result.orderNo) + "}";
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    /** The order behind the code. */
    public static class Result {
        /**
         * status may be null, so compare it with the literal as the receiver, as in
         * "2".equals(status).
         */
        private String status;
        private String goodsNo;
        private String orderNo;
        private String username;
        private String qrCodeNo;

        public String getStatus() {
            return status;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getUsername() {
            return username;
        }

        public String getQrCodeNo() {
            return qrCodeNo;
        }
    }
}
