package com.ixraren.tvsports.common.pay;

import java.io.Serializable;

/**
 * One way to buy a product: its sell type ("buy_package", "use_sports_ticket", ...), price and
 * price ids, and the ticket count of a ticket policy.
 */
public class PriceInfo implements Serializable {
    public String type;
    public String sellType;
    public String title;
    public String price;
    public String originPrice;
    public String originalPrice;
    public String priceId;
    public String priceDetailId;
    public int ticketNum;
}
