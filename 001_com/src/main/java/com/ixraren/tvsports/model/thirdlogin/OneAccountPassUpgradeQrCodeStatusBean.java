/*
 * Public-field bean for a QR-code status reply. It holds code, message and status at the top
 * level, and Data carries a status plus token, refresh token and user name.
 */
package com.ixraren.tvsports.model.thirdlogin;

public class OneAccountPassUpgradeQrCodeStatusBean  {

    public String code;
    public String message;
    public String status;
    public Data data;

    @Override
    public String toString() {
        return "OneAccountPassUpgradeQrCodeStatusBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data {

        public String status;
        public String token;
        public String refreshtoken;
        public String username;

        /**
         * Prints only the status. The Chinese suffix says the other user info is not shown in
         * logs, so tokens stay out of toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "status='" + status +
                    " 用户其他信息不用log显示}";
        }
    }
}
