/*
 * Defines the tracked page-visit and click events, each constant holding a page id, an event id, a
 * Chinese page name, an English description and a user-behaviour text, and exposes them through
 * NewEventEnumInterface. getRemarkByEvent turns an event id string into that event's description
 * by switching on the literal event ids. The fields have public setters, so every constant is
 * shared mutable state: a setter call on a constant changes what every later getter and
 * getRemarkByEvent call returns for it, for the rest of the JVM's life.
 */
package com.pribedor.airytrip.service.impl.data.basic;

public enum NewCNEventEnum implements NewEventEnumInterface{

    /**
     * Arguments follow the constructor order: pageId, eventId, pageName, desc, userBehavior. In
     * every constant below, desc and userBehavior carry the same text.
     */
    VisitHomepage("Homepage","VisitHomepage", "首页", "Visit Homepage",
            "Visit Homepage"),
    VisitFlightListPage( "FlightListPage","VisitFlightListPage", "航班列表页", "Visit Search Result page",
            "Visit Search Result page"),
    VisitFareFamilyPage("FareFamilyPage(Mobile)", "VisitFareFamilyPage", "产品打包选择页（移动端）", "Visit FareFamily page",
            "Visit FareFamily page"),
    VisitInfoFillingPage("InfoFillingPage", "VisitInfoFillingPage", "预定填写页", "Visit Pax info page",
            "Visit Pax info page"),
    /**
     * The eventId literal "VisitInsurangePage" must stay identical to the case label in
     * getRemarkByEvent, because lookup compares event id strings, not constant names.
     */
    VisitInsurangePage("InsurancePage","VisitInsurangePage", "辅营选购页 - 保险", "Visit cross-selling page of Insurance",
            "Visit cross-selling page of Insurance"),
    VisitServicePackagePage("ServicePackagePage", "VisitServicePackagePage", "辅营选购页 - 服务套餐", "Visit cross-selling page of Service Package",
            "Visit cross-selling page of Service Package"),
    VisitCheckinSeatPage("CheckinSeatPage", "VisitCheckinSeatPage", "辅营选购页 - 值机选座", "Visit cross-selling page of Seat/Checkin",
            "Visit cross-selling page of Seat/Checkin"),
    VisitPaymentPage(  "PaymentPage","VisitPaymentPage","支付页", "Visit Payment Page",
            "Visit Payment Page"),
    VisitOrderDetailsPage("OrderDetailsPage", "VisitOrderDetailsPage", "订单详情页", "Visit Order Detail Page",
            "Visit Order Detail Page"),
    /**
     * The constant name ConfirmPage differs from its eventId "VisitConfirmPage". getRemarkByEvent
     * resolves "VisitConfirmPage", while valueOf("VisitConfirmPage") would throw
     * IllegalArgumentException.
     */
    ConfirmPage( "ConfirmPage","VisitConfirmPage", "订单确认页", "Visit Confirm Page",
            "Visit Confirm Page"),
    /**
     * The ConfirmPage* constants all share pageId "ConfirmPage" and differ only by eventId. Their
     * descs repeat, for example three of them are "Jump InfoFillingPage", so a desc does not
     * identify a single event.
     */
    ConfirmPagePassengerEdit( "ConfirmPage","PassengerEdit", "订单确认页编辑乘客信息", "Jump InfoFillingPage",
            "Jump InfoFillingPage"),
    ConfirmPageContactInfoEdit("ConfirmPage","ContactInfoEdit", "订单确认页编辑联系人信息", "Jump InfoFillingPage",
            "Jump InfoFillingPage"),
    ConfirmPageBaggageEdit("ConfirmPage","BaggageEdit", "订单确认页修改托运行李信息", "Jump InfoFillingPage",
            "Jump InfoFillingPage"),
    ConfirmPageSeatsEdit("ConfirmPage","SeatsEdit", "订单确认页修改选座信息", "Jump CheckinSeatPage",
            "Jump CheckinSeatPage"),
    ConfirmPageCheckinEdit("ConfirmPage","CheckinEdit", "订单确认页修改值机信息", "Jump CheckinSeatPage",
            "Jump CheckinSeatPage"),
    ConfirmPageInsuranceEdit("ConfirmPage","InsuranceEdit", "订单确认页修改保险信息", "Jump InsurancePage",
            "Jump InsurancePage"),
    ConfirmPageServicePackageEdit("ConfirmPage","ServicePackageEdit", "订单确认页修改服务包信息", "Jump ServicePackagePage",
            "Jump ServicePackagePage"),
    /**
     * The eventId "GoPaymentPage" is what getRemarkByEvent matches, so
     * getRemarkByEvent("GoPaymentPage", p) returns "Click the Submit button".
     */
    ClickTheSubmitButton("ConfirmPage","GoPaymentPage", "订单确认页点击Submit按钮", "Click the Submit button",
            "Click the Submit button"),
    /**
     * The three BookingClick constants share one pageId and one pageName and are told apart only
     * by eventId. From the baggage popups on, pageName simply repeats pageId.
     */
    mailToBookingClick("BookingClick","mailToBookingClick", "Booking-点击", "mail To BookingClick",
            "mail To BookingClick"),
    searchToBookingClick("BookingClick","searchToBookingClick", "Booking-点击", "search To BookingClick",
            "search To BookingClick"),
    orderToBookingClick("BookingClick","orderToBookingClick", "Booking-点击", "order To BookingClick",
            "order To BookingClick"),
    triggerBaggagePopup("BaggagePopup","triggerBaggagePopup", "BaggagePopup", "Trigger baggage Pop-up",
            "Trigger baggage Pop-up"),
    selectAddBaggage("BaggagePopup","selectAddBaggage", "BaggagePopup", "Select to add baggage",
            "Select to add baggage"),
    selectNoBaggage("BaggagePopup","selectNoBaggage", "BaggagePopup", "Choose not to add baggage",
            "Choose not to add baggage"),
    triggerBaggageServicePopup("BaggageServicePopup","triggerBaggageServicePopup", "BaggageServicePopup", "Trigger BRB Pop-up",
            "Trigger BRB Pop-up"),
    selectAddBaggageService("BaggageServicePopup","selectAddBaggageService", "BaggageServicePopup", "Select to add BRB",
            "Select to add BRB"),
    selectNoBaggageService("BaggageServicePopup","selectNoBaggageService", "BaggageServicePopup", "Choose not to add BRB",
            "Choose not to add BRB"),
    triggerAirHelpBasicPopup("AirHelpPopup","triggerAirHelpBasicPopup", "AirHelpPopup", "Trigger AirHelp Basic Pop-up",
            "Trigger AirHelp Basic Pop-up"),
    triggerAirHelpEssentialPopup("AirHelpPopup","triggerAirHelpEssentialPopup", "AirHelpPopup", "Trigger AirHelp Essential Pop-up",
            "Trigger AirHelp Essential Pop-up"),
    selectAddAirHelpEssential("AirHelpPopup","selectAddAirHelpEssential", "AirHelpPopup", "Select to add AirHelp Essential",
            "Select to add AirHelp Essential"),
    selectAddAirHelpComplete("AirHelpPopup","selectAddAirHelpComplete", "AirHelpPopup", "Select to add AirHelp Complete",
            "Select to add AirHelp Complete"),
    selectNoAirHelp("AirHelpPopup","selectNoAirHelp", "AirHelpPopup", "Choose not to add AirHelp",
            "Choose not to add AirHelp"),
    triggerCFARHundredPopup("CFARPopup","triggerCFARHundredPopup", "CFARPopup", "Trigger CFAR 100% Pop-up",
            "Trigger CFAR 100% Pop-up"),
    triggerCFAREightyPopup("CFARPopup","triggerCFAREightyPopup", "CFARPopup", "Trigger CFAR 80% Pop-up",
            "Trigger CFAR 80% Pop-up"),
    selectAddHundredCFARCovered("CFARPopup","selectAddHundredCFARCovered", "CFARPopup", "Select to add 100% covered CFAR",
            "Select to add 100% covered CFAR"),
    selectAddEightyCFARCovered("CFARPopup","selectAddEightyCFARCovered", "CFARPopup", "Select to add 80% covered CFAR",
            "Select to add 80% covered CFAR"),
    selectNoCFAR("CFARPopup","selectNoCFAR", "CFARPopup", "Choose not to add CFAR",
            "Choose not to add CFAR"),
    triggerSeatSelectionPopup("SeatSelectionPopup","triggerSeatSelectionPopup", "SeatSelectionPopup", "Trigger Seat Selection Pop-up",
            "Trigger Seat Selection Pop-up"),
    backToSeatSelection("SeatSelectionPopup","backToSeatSelection", "SeatSelectionPopup", "Go back to Seat Selection",
            "Go back to Seat Selection"),
    selectNoThanks("SeatSelectionPopup","selectNoThanks", "SeatSelectionPopup", "Choose \"No Thanks\" for Seat Selection",
            "Choose \"No Thanks\" for Seat Selection"),
    triggerServicesPackagePlatinumPopup("ServicesPackagePopup","triggerServicesPackagePlatinumPopup", "ServicesPackagePopup", "Trigger Services Package Platinum Pop-up",
            "Trigger Services Package Platinum Pop-up"),
    triggerServicesPackagePremiumPopup("ServicesPackagePopup","triggerServicesPackagePremiumPopup", "ServicesPackagePopup", "Trigger Services Package Premium Pop-up",
            "Trigger Services Package Premium Pop-up"),
    selectAddPremiumServicesPackage("ServicesPackagePopup","selectAddPremiumServicesPackage", "ServicesPackagePopup", "Select to add Premium Services Package",
            "Select to add Premium Services Package"),
    selectAddPlatinumServicesPackage("ServicesPackagePopup","selectAddPlatinumServicesPackage", "ServicesPackagePopup", "Select to add Platinum Services Package",
            "Select to add Platinum Services Package"),
    selectAddBasicServicesPackage("ServicesPackagePopup","selectAddBasicServicesPackage", "ServicesPackagePopup", "Select to add Basic Services Package",
            "Select to add Basic Services Package"),
    /**
     * This is the only constant whose desc and userBehavior equal its eventId. A new constant
     * belongs before this line, which ends the list with a semicolon, and needs a matching case in
     * getRemarkByEvent, or lookup of its id returns "".
     */
    goodReviewCouponDetails("OrderDetailsPage","goodReviewCouponDetails", "OrderDetailsPage","goodReviewCouponDetails", "goodReviewCouponDetails");


    /**
     * These fields are not final. The constructor fills them once per constant, and the setters
     * below can overwrite them at any time afterwards.
     */
    private String pageId;
    private String eventId;
    private String pageName;
    private String desc;
    private String userBehavior;

    /**
     * Enum constructors are implicitly private, so these values can only come from the constant
     * declarations above.
     */
    NewCNEventEnum(String pageId, String eventId, String pageName, String desc, String userBehavior) {
        this.pageId = pageId;
        this.eventId = eventId;
        this.pageName = pageName;
        this.desc = desc;
        this.userBehavior = userBehavior;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /**
     * Changes the page name of this single shared constant for all callers, not just for a copy.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * getRemarkByEvent reads desc through getDesc at call time, so a desc set here is what that
     * lookup returns from then on.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    /**
     * Changing pageId affects only this getter's result; getRemarkByEvent matches on event ids
     * alone.
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    /**
     * Overwriting eventId does not change the case labels in getRemarkByEvent. That method keeps
     * mapping the old literal to this constant, and the new value falls through to "".
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getUserBehavior() {
        return userBehavior;
    }

    /**
     * Like the other setters, this mutates the one instance every caller shares.
     */
    public void setUserBehavior(String userBehavior) {
        this.userBehavior = userBehavior;
    }


    /**
     * Resolves a description by exact, case-sensitive string match of eventId against one case per
     * constant, each keyed by that constant's eventId literal. For example, "SeatsEdit" returns
     * "Jump CheckinSeatPage".
     */
    public static String getRemarkByEvent(String eventId, String pageId) {
        // A switch on a String throws NullPointerException when eventId is null, so callers must
        // pass a non-null id.
        switch (eventId) {
            case "VisitHomepage":
                return VisitHomepage.getDesc();
            case "VisitFlightListPage":
                return VisitFlightListPage.getDesc();
            case "VisitFareFamilyPage":
                return VisitFareFamilyPage.getDesc();
            case "VisitInfoFillingPage":
                return VisitInfoFillingPage.getDesc();
            case "VisitInsurangePage":
                return VisitInsurangePage.getDesc();
            case "VisitServicePackagePage":
                return VisitServicePackagePage.getDesc();
            case "VisitCheckinSeatPage":
                return VisitCheckinSeatPage.getDesc();
            case "VisitPaymentPage":
                return VisitPaymentPage.getDesc();
            case "VisitOrderDetailsPage":
                return VisitOrderDetailsPage.getDesc();
            // This case is keyed by the event id "VisitConfirmPage" and maps to the constant named
            // ConfirmPage, not to any constant named after the id.
            case "VisitConfirmPage":
                return ConfirmPage.getDesc();
            case "PassengerEdit":
                return ConfirmPagePassengerEdit.getDesc();
            case "ContactInfoEdit":
                return ConfirmPageContactInfoEdit.getDesc();
            case "BaggageEdit":
                return ConfirmPageBaggageEdit.getDesc();
            case "SeatsEdit":
                return ConfirmPageSeatsEdit.getDesc();
            case "CheckinEdit":
                return ConfirmPageCheckinEdit.getDesc();
            case "InsuranceEdit":
                return ConfirmPageInsuranceEdit.getDesc();
            case "ServicePackageEdit":
                return ConfirmPageServicePackageEdit.getDesc();
            // "GoPaymentPage" maps to ClickTheSubmitButton. Here the id names the destination page
            // while the constant names the click.
            case "GoPaymentPage":
                return ClickTheSubmitButton.getDesc();
            case "mailToBookingClick":
                return mailToBookingClick.getDesc();
            case "searchToBookingClick":
                return searchToBookingClick.getDesc();
            case "orderToBookingClick":
                return orderToBookingClick.getDesc();
            case "triggerBaggagePopup":
                return triggerBaggagePopup.getDesc();
            case "selectAddBaggage":
                return selectAddBaggage.getDesc();
            case "selectNoBaggage":
                return selectNoBaggage.getDesc();
            case "triggerBaggageServicePopup":
                return triggerBaggageServicePopup.getDesc();
            case "selectAddBaggageService":
                return selectAddBaggageService.getDesc();
            case "selectNoBaggageService":
                return selectNoBaggageService.getDesc();
            case "triggerAirHelpBasicPopup":
                return triggerAirHelpBasicPopup.getDesc();
            case "triggerAirHelpEssentialPopup":
                return triggerAirHelpEssentialPopup.getDesc();
            case "selectAddAirHelpEssential":
                return selectAddAirHelpEssential.getDesc();
            case "selectAddAirHelpComplete":
                return selectAddAirHelpComplete.getDesc();
            case "selectNoAirHelp":
                return selectNoAirHelp.getDesc();
            case "triggerCFARHundredPopup":
                return triggerCFARHundredPopup.getDesc();
            case "triggerCFAREightyPopup":
                return triggerCFAREightyPopup.getDesc();
            case "selectAddHundredCFARCovered":
                return selectAddHundredCFARCovered.getDesc();
            case "selectAddEightyCFARCovered":
                return selectAddEightyCFARCovered.getDesc();
            case "selectNoCFAR":
                return selectNoCFAR.getDesc();
            case "triggerSeatSelectionPopup":
                return triggerSeatSelectionPopup.getDesc();
            case "backToSeatSelection":
                return backToSeatSelection.getDesc();
            case "selectNoThanks":
                return selectNoThanks.getDesc();
            case "triggerServicesPackagePlatinumPopup":
                return triggerServicesPackagePlatinumPopup.getDesc();
            case "triggerServicesPackagePremiumPopup":
                return triggerServicesPackagePremiumPopup.getDesc();
            case "selectAddPremiumServicesPackage":
                return selectAddPremiumServicesPackage.getDesc();
            case "selectAddPlatinumServicesPackage":
                return selectAddPlatinumServicesPackage.getDesc();
            case "selectAddBasicServicesPackage":
                return selectAddBasicServicesPackage.getDesc();
            case "goodReviewCouponDetails":
                return goodReviewCouponDetails.getDesc();
            // Any string without a case label falls through to an empty string, never to null.
            // This includes a constant name that differs from its eventId, such as
            // "ClickTheSubmitButton", and a case variant such as "visithomepage".
            default:
                return "";
        }
    }
}
