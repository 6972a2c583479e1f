-- Three orders for the order tests; # is replaced by a unique prefix.
INSERT INTO order_general (order_no, brand, meta, market, cid, order_status, trace_id, order_price, order_currency, pay_price, pay_currency, pay_time, issued_time, order_profit) VALUES
('#A','Skytours','Skytours','COM','Skytours_Skytours_COM',9,'tr-1',1000.00,'USD',1000.00,'USD','2026-12-01 10:05:00','2026-12-01 11:00:00','{"profit":"12.5USD"}'),
('#B','Iwofly','Iwofly','CN','Iwofly_Iwofly_CN',6,'tr-2',2300.50,'CNY',2300.50,'CNY','2026-12-02 09:00:00',NULL,NULL),
('#C','Skytours','Skyscanner','DE','Skytours_Skyscanner_DE',3,'tr-3',450.00,'EUR',NULL,NULL,NULL,NULL,NULL);
INSERT INTO order_biz_air (order_no, biz_no, order_status, order_source, device_type, language, offer_type, splicing_tag, create_time, cid, meta, brand, market, order_client_info, price_special_rules, order_price, order_currency, pay_currency, search_currency, cost_price, cost_currency, group_code, pay_time) VALUES
('#A','#Z1',9,'web','PC','en','NORMAL',0,'2026-12-01 10:00:00','Skytours_Skytours_COM','Skytours','Skytours','COM','{"ip":"127.0.0.1"}','{"META":"[{\\"passengerType\\":\\"ADT\\",\\"addPrice\\":5,\\"currency\\":\\"USD\\"},{\\"passengerType\\":\\"CHD\\",\\"addPrice\\":3,\\"currency\\":\\"USD\\"}]"}',1000.00,'USD','USD','USD',900.00,'USD','G1','2026-12-01 10:05:00'),
('#B','#Z2',6,'app','IOS','zh','NORMAL',0,'2026-12-02 08:50:00','Iwofly_Iwofly_CN','Iwofly','Iwofly','CN','{}','{}',2300.50,'CNY','CNY','CNY',2000.00,'CNY','G2','2026-12-02 09:00:00'),
('#C','#Z3',3,'web','PC','de','NORMAL',0,'2026-12-03 07:00:00','Skytours_Skyscanner_DE','Skyscanner','Skytours','DE','{}','{}',450.00,'EUR','EUR','EUR',400.00,'EUR','G1',NULL);
INSERT INTO order_biz_air_supplier (order_no, biz_no, biz_supplier_no, supplier_order_no, order_status, order_price, order_currency, supplier, provider_name, order_time) VALUES
('#A','#Z1','#S1','GH-1',9,900.00,'USD','GH','GloryHoliday','2026-12-01 10:01:00'),
('#B','#Z2','#S2','GH-2',6,2000.00,'CNY','GH','GloryHoliday','2026-12-02 08:51:00'),
('#C','#Z3','#S3','TF-3',3,400.00,'EUR','TF','TravelFusion','2026-12-03 07:01:00');
INSERT INTO order_passenger (order_no, biz_no, passenger_id, passenger_type, first_name, last_name, passenger_gender, card_type, card_no, card_expired, birthday, country_code, passenger_front_no, pax_id_mod) VALUES
('#A','#Z1','#P1','ADT','SAN','ZHANG','M','PP','E1234','2030-01-01','1990-05-01','CN','F1',1),
('#A','#Z1','#P2','CHD','SI','LI','F','PP','E5678','2030-01-01','2018-03-02','CN','F2',0),
('#B','#Z2','#P3','ADT','WU','WANG','M','NI','1101','2031-01-01','1985-07-07','CN','F3',1),
('#C','#Z3','#P4','ADT','ANNA','MUELLER','F','PP','C01','2032-01-01','1992-02-02','DE','F4',0);
INSERT INTO order_contact (order_no, biz_no, contact_id, name, email, mobile, area_code) VALUES
('#A','#Z1','#K1','ZHANG SAN','zs@example.com','13800000000','86'),
('#B','#Z2','#K2','WANG WU','ww@example.com','13900000000','86'),
('#C','#Z3','#K3','ANNA','anna@example.com','1701234','49');
INSERT INTO order_flight (order_no, biz_no, flight_id, trip_type, dep_time, dep_airport_code, arr_airport_code, flight_sequence, dep_city_code, arr_city_code) VALUES
('#A','#Z1','#F1','OW','202612200800','PEK','SHA',1,'BJS','SHA'),
('#B','#Z2','#F2','RT','202612220900','CAN','HKG',1,'CAN','HKG'),
('#B','#Z2','#F3','RT','202612281800','HKG','CAN',2,'HKG','CAN'),
('#C','#Z3','#F4','OW','202612241200','FRA','LHR',1,'FRA','LON');
INSERT INTO order_segment (order_no, biz_no, biz_supplier_no, flight_id, segment_id, dep_airport_code, arr_airport_code, flight_no, operating_flight_no, dep_date_time, arr_date_time, cabin, cabin_class, carrier, dep_city_code, arr_city_code, penalty_info_key, supplier_penalty_info_key) VALUES
('#A','#Z1','#S1','#F1','#G1','PEK','SHA','CA1234','CA1234','2026-12-20 08:00:00','2026-12-20 10:10:00','Y','ECONOMY','CA','BJS','SHA','K1','K1'),
('#B','#Z2','#S2','#F2','#G2','CAN','HKG','CZ301','CZ301','2026-12-22 09:00:00','2026-12-22 10:00:00','Y','ECONOMY','CZ','CAN','HKG','K2','K2'),
('#B','#Z2','#S2','#F3','#G3','HKG','CAN','CZ302','MU5302','2026-12-28 18:00:00','2026-12-28 19:00:00','Y','ECONOMY','CZ','HKG','CAN','K2','K2'),
('#C','#Z3','#S3','#F4','#G4','FRA','LHR','LH900','LH900','2026-12-24 12:00:00','2026-12-24 12:45:00','M','ECONOMY','LH','FRA','LON','K3','K3');
INSERT INTO order_ticket (order_no, biz_no, biz_supplier_no, passenger_id, segment_id, air_pnr, pnr, ticket_no, supplier) VALUES
('#A','#Z1','#S1','#P1','#G1','AP1','PNR1','999-0001','GH'),
('#A','#Z1','#S1','#P2','#G1','AP1','PNR1','999-0002','GH'),
('#B','#Z2','#S2','#P3','#G2','AP2','PNR2',NULL,'GH'),
('#B','#Z2','#S2','#P3','#G3','AP2','PNR2',NULL,'GH'),
('#C','#Z3','#S3','#P4','#G4',NULL,'PNR3',NULL,'TF');
INSERT INTO order_ticket_price (order_no, biz_no, passenger_id, order_price, order_tax, order_currency, cost_price, cost_tax, cost_currency) VALUES
('#A','#Z1','#P1',450.00,100.00,'USD',400.00,90.00,'USD'),
('#A','#Z1','#P2',350.00,100.00,'USD',320.00,90.00,'USD'),
('#B','#Z2','#P3',2000.50,300.00,'CNY',1800.00,200.00,'CNY'),
('#C','#Z3','#P4',380.00,70.00,'EUR',340.00,60.00,'EUR');
INSERT INTO order_air_aggregator (order_no, c_create_time, cid, supplier, sub_supplier, order_status, pay_time, pay_price, pay_currency, dep_time, device, email, mobile, payment_method, payment_gateway, offer_type, group_code, use_voucher, product_order_no, supplier_order_no, pnr, ticket_no, passenger_name, product, journey, segment_info, pax_id_mod_status) VALUES
('#A','2026-12-01 10:00:00','Skytours_Skytours_COM','GH','GloryHoliday',9,'2026-12-01 10:05:00',1000.00,'USD','2026-12-20 08:00:00','PC','zs@example.com','13800000000','CARD','STRIPE','NORMAL','G1',1,'["#Z1"]','["#S1"]','["PNR1"]','["999-0001","999-0002"]','["ZHANG/SAN","LI/SI"]','[{"product":"Flight","supplier":"GH"},{"product":"Baggage","supplier":"Gordian"}]','[{"fromCityCode":"BJS","toCityCode":"SHA"}]','[{"flightNo":"CA1234","operatingFlightNo":"CA1234"}]',0),
('#B','2026-12-02 08:50:00','Iwofly_Iwofly_CN','GH','GloryHoliday',6,'2026-12-02 09:00:00',2300.50,'CNY','2026-12-22 09:00:00','IOS','ww@example.com','13900000000','ALIPAY','APG','NORMAL','G2',0,'["#Z2"]','["#S2"]','["PNR2"]','[]','["WANG/WU"]','[{"product":"Flight","supplier":"GH"}]','[{"fromCityCode":"CAN","toCityCode":"HKG"},{"fromCityCode":"HKG","toCityCode":"CAN"}]','[{"flightNo":"CZ301","operatingFlightNo":"CZ301"},{"flightNo":"CZ302","operatingFlightNo":"MU5302"}]',1),
('#C','2026-12-03 07:00:00','Skytours_Skyscanner_DE','TF','TravelFusion',3,NULL,NULL,NULL,'2026-12-24 12:00:00','PC','anna@example.com','1701234',NULL,NULL,'NORMAL','G1',0,'["#Z3"]','["#S3"]','["PNR3"]','[]','["MUELLER/ANNA"]','[{"product":"Flight","supplier":"TF"}]','[{"fromCityCode":"FRA","toCityCode":"LON"}]','[{"flightNo":"LH900","operatingFlightNo":"LH900"}]',0);
INSERT INTO payment_bill (bill_no, order_no, biz_order_no, transaction_id, platform, status, order_amount, currency, brand, market, payment_method, payment_type, card_bin, name_on_card, finished_time, create_time, type, reason, settlement) VALUES
('#PB1','#A','#Z1','tx-1','STRIPE',4,1000.00,'USD','Skytours','COM','CARD','VISA','411111','ZHANG SAN','2026-12-01 10:05:00','2026-12-01 10:04:00',1,'{"message":"ok","code":"0"}','{"price":"980","currency":"USD","rate":"1"}'),
('#PB2','#B','#Z2','tx-2','NUVEI',5,2300.50,'CNY','Iwofly','CN','CARD','MASTER','510000','WANG WU',NULL,'2026-12-02 08:59:00',1,'{"errorDescription":"Insufficient funds","errCode":"51"}',NULL);
INSERT INTO payment_service_fee (bill_no, refused_fee_abs, refused_fee_percentage, refused_fee_currency, application_fee_abs, application_fee_percentage, chargeback_fee_abs, chargeback_fee_percentage) VALUES
('#PB1', 0.30, 2.00, 'USD', 0.10, 1.00, 15.00, 0.00);
INSERT INTO payment_extend_log (bill_no, platfrom, card_brand, issuing_country, is_threed) VALUES ('#PB1', 'STRIPE', 'VISA', 'CN', 1);
INSERT INTO payment_detail_info (id, bill_no, order_no, platform, status, pay_amount, currency, payment_method, device, payment_order_create_time) VALUES
('#D1', '#PB1', '#A', 'STRIPE', 4, '1000.00', 'USD', 'CARD', 'PC', '2026-12-01 10:04:00'),
('#D2', '#PB2', '#B', 'NUVEI', 5, '2300.50', 'CNY', 'CARD', 'IOS', '2026-12-02 08:59:00');
