/*
 * Sends payment key logs. fillPayParams writes the product name, pay flag, play type and payment
 * step into extraParams, and logPay sends one such log. logProductPay derives those values from a
 * Product.
 */
package com.ixraren.tvsports.bip;

import com.ixraren.tvsports.common.pay.Product;

/**
 * 支付日志
 */
public class BipPayKeyLog extends BipParamKeyLog {

    public enum PAY_ACTION {
        OPEN_DETAIL_PAGE("open_detail_page"),
        QR_CODE_GENERATION("qr_code_generation"),
        QR_CODE_SCANNING("qr_code_scanning"),
        PAY_SUCCESS("pay_success");

        private final String value;

        PAY_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum PLAY_TYPE {
        VOD("vod"),
        LIVE("live");
        private final String value;

        PLAY_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * action must not be null. The other values go in as given.
     */
    public void fillPayParams(String pgn, String isPay, String playType, PAY_ACTION action) {
        extraParams.put("pgn", pgn);
        extraParams.put("ispay", isPay);
        extraParams.put("playtype", playType);
        extraParams.put("op", action.getValue());
    }

    public static void logPay(String pgn, String isPay, String playType, PAY_ACTION action) {
        final BipPayKeyLog log = new BipPayKeyLog();
        log.fillPayParams(pgn, isPay, playType, action);

        log.send();
    }

	/**
	 * A null product sends nothing. The pay flag is always "1", and the product title becomes pgn.
	 */
	public static void logProductPay(Product product, PAY_ACTION payAction) {
        if (product != null) {
            // A live section id takes precedence: a product with both a live section id and VOD is
            // sent as live. A product with neither sends nothing.
            if (product.hasLiveSectionId()) {
                logPay(product.title, "1", PLAY_TYPE.LIVE.getValue(), payAction);
            } else if (product.isVod()) {
                logPay(product.title, "1", PLAY_TYPE.VOD.getValue(), payAction);
            }
        }
    }
}
