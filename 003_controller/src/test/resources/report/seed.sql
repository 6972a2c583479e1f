-- Three orders on three days, brands, metas and markets, with payments, ancillaries and refunds, for the
-- report tests; # is replaced by a unique prefix. A: EUR, baggage by Gordian. B: CNY, spliced over two
-- supplier orders. C: GBP paid in USD, two passengers, insurance by Koala. Only A has markup policies.
INSERT INTO order_general (order_no, brand, meta, market, cid, order_status, order_price, order_currency, pay_price, pay_currency, pay_time, issued_time, meta_fee, create_time) VALUES
('#A','Skytours','Skyscanner','DE','Skytours_Skyscanner_DE',9,650.00,'EUR',650.00,'EUR','2026-11-03 10:05:00','2026-11-03 11:00:00','{"settleType":0,"markupPercentage":1.5,"markupAmount":2,"settleCurrency":"EUR","payPrice":650,"payCurrency":"EUR","policyMarkUpPrice":10,"policyCurrency":"EUR","pay2PolicyRate":1,"pay2SettleRate":1,"settle2UsdRate":1.1}','2026-11-03 10:00:00'),
('#B','Iwofly','Iwofly','CN','Iwofly_Iwofly_CN',9,2300.00,'CNY',2300.00,'CNY','2026-11-04 09:35:00','2026-11-04 10:00:00',NULL,'2026-11-04 09:30:00'),
('#C','Skytours','Kayak','GB','Skytours_Kayak_GB',6,632.00,'GBP',790.00,'USD','2026-11-05 20:20:00',NULL,NULL,'2026-11-05 20:15:00');
INSERT INTO order_biz_air (order_no, biz_no, order_status, order_source, device_type, offer_type, splicing_tag, create_time, cid, meta, brand, market, order_exchange_rate, price_special_rules, order_price, order_currency, pay_currency, search_currency, group_code, cost_price, cost_currency, expect_profit) VALUES
('#A','#A1',9,'web','PC','NORMAL',0,'2026-11-03 10:00:00','Skytours_Skyscanner_DE','Skyscanner','Skytours','DE','{"EUR-EUR":{"exChangeRate":1},"EUR-USD":{"exChangeRate":1.1},"USD-USD":{"exChangeRate":1}}','{"FLIGHT":"[{\\"passengerType\\":\\"ADT\\",\\"addPrice\\":12,\\"currency\\":\\"EUR\\"}]","META":"[{\\"passengerType\\":\\"ADT\\",\\"addPrice\\":5,\\"currency\\":\\"EUR\\"}]","PAYMENT":"[{\\"passengerType\\":\\"ADT\\",\\"addPrice\\":3,\\"currency\\":\\"EUR\\"}]"}',650.00,'EUR','EUR','EUR','G1',570.00,'EUR',30.00),
('#B','#B1',9,'app','IOS','NORMAL',1,'2026-11-04 09:30:00','Iwofly_Iwofly_CN','Iwofly','Iwofly','CN','{"CNY-CNY":{"exChangeRate":1},"CNY-USD":{"exChangeRate":0.14}}','{}',2300.00,'CNY','CNY','CNY','G2',2100.00,'CNY',28.00),
('#C','#C1',6,'web','PC','NORMAL',0,'2026-11-05 20:15:00','Skytours_Kayak_GB','Kayak','Skytours','GB','{"GBP-USD":{"exChangeRate":1.25},"GBP-GBP":{"exChangeRate":1},"USD-USD":{"exChangeRate":1}}','{}',632.00,'GBP','USD','GBP','G1',570.00,'GBP',50.00);
INSERT INTO order_biz_air_supplier (order_no, biz_no, biz_supplier_no, supplier_order_no, order_status, order_price, order_currency, supplier, provider_name) VALUES
('#A','#A1','#AS1','GH1',9,570.00,'EUR','GloryHoliday','PCC-GH'),
('#B','#B1','#BS1','GF1',9,1100.00,'CNY','GloryFare','PCC-GF'),
('#B','#B1','#BS2','SZ1',9,1000.00,'CNY','SZJZLCC','PCC-SZ'),
('#C','#C1','#CS1','GF2',6,570.00,'GBP','GloryFare2','PCC-GF');
INSERT INTO order_passenger (order_no, biz_no, passenger_id, passenger_type, first_name, last_name, passenger_gender, birthday, country_code) VALUES
('#A','#A1','#P1','ADT','ANNA','MUELLER','F','1992-02-02','DE'),
('#B','#B1','#P2','ADT','WU','WANG','M','1985-07-07','CN'),
('#C','#C1','#P3','ADT','JOHN','SMITH','M','1980-01-01','GB'),
('#C','#C1','#P4','CHD','LILY','SMITH','F','2018-06-06','GB');
INSERT INTO order_contact (order_no, biz_no, contact_id, name, email, mobile, area_code) VALUES
('#A','#A1','#K1','ANNA','anna@example.com','1701234','49'),
('#B','#B1','#K2','WANG WU','ww@example.com','13900000000','86'),
('#C','#C1','#K3','JOHN SMITH','john@example.com','5550100','1');
INSERT INTO order_flight (order_no, biz_no, flight_id, trip_type, dep_time, dep_airport_code, arr_airport_code, flight_sequence, dep_city_code, arr_city_code, dep_time_db, arr_time_db) VALUES
('#A','#A1','#FA1','one way','202612241200','FRA','LHR',1,'FRA','LON','2026-12-24 19:00:00','2026-12-24 20:45:00'),
('#B','#B1','#FB1','round trip','202612220900','CAN','HKG',1,'CAN','HKG','2026-12-22 09:00:00','2026-12-22 10:00:00'),
('#B','#B1','#FB2','round trip','202612281800','HKG','CAN',2,'HKG','CAN','2026-12-28 18:00:00','2026-12-28 19:00:00'),
('#C','#C1','#FC1','one way','202612300900','LHR','JFK',1,'LON','NYC','2026-12-30 17:00:00','2026-12-31 01:00:00');
INSERT INTO order_segment (order_no, biz_no, biz_supplier_no, flight_id, segment_id, dep_airport_code, arr_airport_code, flight_no, dep_date_time, arr_date_time, cabin, cabin_class, carrier, dep_city_code, arr_city_code) VALUES
('#A','#A1','#AS1','#FA1','#GA1','FRA','LHR','LH900','2026-12-24 12:00:00','2026-12-24 12:45:00','M','ECONOMY','LH','FRA','LON'),
('#B','#B1','#BS1','#FB1','#GB1','CAN','HKG','CZ301','2026-12-22 09:00:00','2026-12-22 10:00:00','Y','ECONOMY','CZ','CAN','HKG'),
('#B','#B1','#BS2','#FB2','#GB2','HKG','CAN','CX902','2026-12-28 18:00:00','2026-12-28 19:00:00','Y','ECONOMY','CX','HKG','CAN'),
('#C','#C1','#CS1','#FC1','#GC1','LHR','JFK','BA117','2026-12-30 09:00:00','2026-12-30 12:00:00','Y','ECONOMY','BA','LON','NYC');
INSERT INTO order_ticket (order_no, biz_no, biz_supplier_no, passenger_id, segment_id, pnr, ticket_no, supplier, supplier_order_no, create_time) VALUES
('#A','#A1','#AS1','#P1','#GA1','PNRA','220-1','GloryHoliday','GH1','2026-11-03 10:01:00'),
('#B','#B1','#BS1','#P2','#GB1','PNRB1','784-1','GloryFare','GF1','2026-11-04 09:31:00'),
('#B','#B1','#BS2','#P2','#GB2','PNRB2','160-1','SZJZLCC','SZ1','2026-11-04 09:31:00'),
('#C','#C1','#CS1','#P3','#GC1','PNRC','125-1','GloryFare2','GF2','2026-11-05 20:16:00'),
('#C','#C1','#CS1','#P4','#GC1','PNRC','125-2','GloryFare2','GF2','2026-11-05 20:16:00');
INSERT INTO order_ticket_price (order_no, biz_no, passenger_id, order_price, order_tax, order_currency, cost_price, cost_tax, cost_currency) VALUES
('#A','#A1','#P1',500.00,100.00,'EUR',480.00,90.00,'EUR'),
('#B','#B1','#P2',2000.00,300.00,'CNY',1800.00,300.00,'CNY'),
('#C','#C1','#P3',300.00,60.00,'GBP',280.00,50.00,'GBP'),
('#C','#C1','#P4',200.00,60.00,'GBP',190.00,50.00,'GBP');
INSERT INTO order_ticket_price_supplier (order_no, biz_no, biz_supplier_no, passenger_id, cost_price, cost_tax, cost_currency) VALUES
('#B','#B1','#BS1','#P2',1000.00,100.00,'CNY'),
('#B','#B1','#BS2','#P2',900.00,100.00,'CNY');
INSERT INTO payment_bill (bill_no, order_no, biz_order_no, platform, status, type, order_amount, currency, payment_method, gateway_fee, gateway_status, settlement, create_time) VALUES
('#PA','#A','#A1','STRIPE',4,1,650.00,'EUR','CARD','6','SETTLED','{"price":"650","currency":"EUR","rate":"1"}','2026-11-03 10:04:00'),
('#PC','#C','#C1','NUVEI',4,1,790.00,'USD','CARD','10','SETTLED',NULL,'2026-11-05 20:19:00');
INSERT INTO baggage_order (order_no, biz_no, baggage_order_no, channel, currency, total_promotion_price, included, is_product_package, is_after_sale, issued_time, status, logical_delete) VALUES
('#A','#A1','#BGA','WEB','EUR',50.00,0,0,0,'2026-11-03 11:00:00',9,0);
INSERT INTO baggage_order_item (order_no, biz_no, baggage_order_no, passenger_no, flight_no, segment_no, baggage_category, promotion_price, sale_price, mark_up_price, real_supplier_profit, real_item_profit, supplier, status, logical_delete, create_time) VALUES
('#A','#A1','#BGA','#P1','LH900','#GA1','CHECKED',50.00,50.00,5.00,2.00,8.00,'Gordian',9,0,'2026-11-03 10:02:00');
INSERT INTO merchant_baggage_order (order_no, biz_no, baggage_order_no, merchant_baggage_order_no, provider, provider_order_no, currency, purchase_price, status, logical_delete) VALUES
('#A','#A1','#BGA','#MBA','gordian','GD-A','USD',44.00,9,0);
INSERT INTO merchant_baggage_item (merchant_order_no, biz_no, merchant_baggage_order_no, merchant_order_no_relate, passenger_no, flight_no, segment_no, baggage_category, provider, product_id, to_price, purchase_price, finance_settle_price, share_profit, status, logical_delete) VALUES
('#A','#A1','#BGA','#MBA','#P1','LH900','#GA1','CHECKED','gordian','GP-1',45.00,44.00,1.50,1.00,9,0);
INSERT INTO insurance_order (order_no, biz_no, insurance_order_no, product_type, product_provider, channel, currency, total_sale_price, is_after_sale, issued_time, status, logical_delete) VALUES
('#C','#C1','#INC','Delay','Koala','WEB','USD',12.00,0,'2026-11-05 20:30:00',9,0);
INSERT INTO insurance_order_item (order_no, biz_no, insurance_order_no, passenger_no, insurance_type, sale_price, cost_price, mark_up_price, item_profit, status, logical_delete, create_time) VALUES
('#C','#C1','#INC','#P3','Delay',12.00,9.00,3.00,4.00,9,0,'2026-11-05 20:17:00');
INSERT INTO merchant_insurance_order (order_no, biz_no, insurance_order_no, merchant_insurance_order_no, provider, provider_order_no, product, currency, purchase_price, status, logical_delete) VALUES
('#C','#C1','#INC','#MIC','Koala','KO-1','Delay','USD',8.50,9,0);
INSERT INTO merchant_insurance_item (merchant_order_no, biz_no, merchant_insurance_order_no, merchant_order_no_relate, passenger_no, insurance_type, policy_number, to_price, cost_price, mark_up_price, purchase_price, eu_tax_price, actual_supplier_amount, status, logical_delete) VALUES
('#C','#C1','#INC','#MIC','#P3','Delay','POL-1',9.00,9.00,3.00,8.50,0.50,8.80,9,0);
INSERT INTO order_refund (refund_order_no, order_no, biz_no, refund_type, order_status, gate_way_type, remark, journey, product, supplier, product_no, is_delete, create_time) VALUES
('#RA','#A','#A1','VOLUNTARY',6,'STRIPE','flight and bag','[{"depCityCode":"FRA","depAirportCode":"FRA","arrCityCode":"LON","arrAirportCode":"LHR"}]','["Flight","Baggage"]','["GloryHoliday","gordian"]','["#A1","#BGA"]',0,'2026-11-10 12:00:00'),
('#RC','#C','#C1','INVOLUNTARY',7,'NUVEI','closed','[{"depCityCode":"LON","depAirportCode":"LHR","arrCityCode":"NYC","arrAirportCode":"JFK"}]','["Flight"]','["GloryFare2"]','["#C1"]',0,'2026-11-11 08:00:00');
INSERT INTO order_refund_product (refund_order_no, refund_biz_no, refund_biz_id, order_no, product_order_no, refund_order_type, passenger_id, order_status, offer_type, refund_method, refund_amount, refund_amount_currency, create_time) VALUES
('#RA','#RAB1','#RAI1','#A','#A1',1,'#P1',6,'NORMAL','ORIGINAL',300.00,'EUR','2026-11-10 12:00:00'),
('#RA','#RAB2','#RAI2','#A','#BGA',2,'#P1',6,NULL,'ORIGINAL',50.00,'EUR','2026-11-10 12:00:00'),
('#RC','#RCB1','#RCI1','#C','#C1',1,'#P3',7,'NORMAL','ORIGINAL',100.00,'USD','2026-11-11 08:00:00');
INSERT INTO order_refund_ticket (refund_order_no, refund_biz_id, refund_ticket_no, supplier, order_status, refund_method, refund_amount, refund_amount_currency) VALUES
('#RA','#RAI1','#RAT1','GloryHoliday',6,'API',280.00,'EUR'),
('#RA','#RAI2','#RAT2','gordian',3,'API',45.00,'USD'),
('#RC','#RCI1','#RCT1','GloryFare2',2,'EMAIL',80.00,'GBP');
