/*
 * Test fixture that writes one complete after-sales order straight into the database: general
 * order, air business and supplier rows, two passengers with a contact, one flight of one segment,
 * and a ticket and price for each passenger. seed returns the new order number. Every related id
 * is that number plus a fixed suffix, so tests can address passenger one as the number plus P1 and
 * the business as the number plus B.
 */
package com.pribedor.airytrip.aftersales;

import org.springframework.jdbc.core.JdbcTemplate;

/** A stored USD order paid in EUR: two adults PEK-LHR, ticket 240 + 40 tax each, supplier GDS1. */
final class AfterSalesOrders {

    private AfterSalesOrders() {
    }

    static String seed(JdbcTemplate jdbc) {
        // System.nanoTime gives each call its own number in practice, so tests can seed several
        // orders without meeting rows from earlier runs.
        String o = "AS" + System.nanoTime();
        for (String sql : new String[]{
                "INSERT INTO order_general(order_no,brand,market,order_status,order_currency,order_price,pay_currency,pay_price,meta,cid) VALUES ('#O','Iwofly','US',3,'USD',560,'EUR',520,'skyscanner','C1')",
                "INSERT INTO order_biz_air(order_no,biz_no,order_status,offer_type,cid,search_currency,order_currency,pay_currency) VALUES ('#O','#OB',3,'Flexible','C1','USD','USD','EUR')",
                "INSERT INTO order_biz_air_supplier(order_no,biz_no,biz_supplier_no,supplier_order_no,supplier,order_status) VALUES ('#O','#OB','#OS','SUP#O','GDS1',3)",
                "INSERT INTO order_passenger(order_no,biz_no,passenger_id,passenger_type,first_name,last_name,passenger_gender,birthday,country_code) VALUES "
                        + "('#O','#OB','#OP1','ADT','ANNA','LEE','F','1990-01-02','US'),('#O','#OB','#OP2','ADT','BOB','LEE','M','1988-03-04','US')",
                "INSERT INTO order_contact(order_no,contact_id,email,mobile,area_code) VALUES ('#O','#OC','a@x.com','5550100','1')",
                "INSERT INTO order_flight(order_no,biz_no,flight_id,trip_type,flight_sequence,dep_airport_code,arr_airport_code,dep_city_code,arr_city_code,dep_time,arr_time,dep_time_db,arr_time_db) VALUES "
                        + "('#O','#OB','#OF','one way',1,'PEK','LHR','BJS','LON','202701101000','202701101500','2027-01-10 10:00:00','2027-01-10 23:00:00')",
                "INSERT INTO order_segment(order_no,biz_no,segment_id,flight_id,biz_supplier_no,dep_airport_code,arr_airport_code,carrier,flight_no,dep_date_time,arr_date_time,penalty_info_key,supplier_penalty_info_key,penalty_info,supplier_penalty_info) VALUES "
                        + "('#O','#OB','#OG','#OF','#OS','PEK','LHR','CA','CA937','2027-01-10 10:00:00','2027-01-10 15:00:00','K','K','[{\"passengerType\":\"ADT\",\"penaltyCategory\":\"Refund\",\"ruleType\":2,\"penaltyStatus\":\"H\",\"penaltyFee\":50}]','[]')",
                "INSERT INTO order_ticket(order_no,biz_no,passenger_id,segment_id,ticket_no,pnr) VALUES ('#O','#OB','#OP1','#OG','999-1','PNR1'),('#O','#OB','#OP2','#OG','999-2','PNR1')",
                "INSERT INTO order_ticket_price(order_no,passenger_id,order_price,order_tax,order_currency) VALUES ('#O','#OP1',240,40,'USD'),('#O','#OP2',240,40,'USD')"}) {
            // Every #O is replaced, including inside #OB, #OP1 and SUP#O, which is how the
            // suffixed ids arise; order_price 560 is the two tickets of 240 plus 40 tax each.
            jdbc.update(sql.replace("#O", o));
        }
        return o;
    }
}
