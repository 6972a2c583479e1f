/*
 * Converts between text, java.time values, legacy Date and Calendar objects and
 * XMLGregorianCalendar, and shifts wall-clock times between the system default zone, UTC, a fixed
 * -05:00 offset, Toronto and Asia/Chongqing. Each helper is static and builds its formatter per
 * call from a pattern constant, so the constants tie method families together; the transformTo*
 * methods, for instance, feed yyyyMMddHHmm or yyyyMMdd text through getDateString into display
 * patterns. Strict parsers (parse, parseDateTime, parseToDateTime) throw IllegalArgumentException,
 * while getDate and getDateString fall back to null or empty text. Zone conversions attach a zone
 * to a LocalDateTime, move to the same instant in the target zone, then drop the zone. Results
 * that read the clock, default zone or default locale depend on the running JVM.
 */
package com.pribedor.airytrip.service.impl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;

public class DateTimeUtils
{
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
    public static final String NOT_UNDERLINE_DATE_PATTERN = "yyyyMMdd";

    public static final String DEFAULT_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DEFAULT_DATE_TIME_WITH_SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String TORONTO_TIMEZONE = "America/Toronto";
    public static final String BEIJING_TIMEZONE = "Asia/Chongqing";
    /**
     * Twelve-digit minute-precision stamp such as 202405091430, read by the transformTo* methods,
     * duration(String, String) and parseDepArrDateTime.
     */
    public static final String DEFAULT_TIME_PATTERN     = "yyyyMMddHHmm";
    
    public static final String DEFAULT_BIRTH_DAY_PATTERN = "yyyyMMdd";
    
    public static final String TIME_PATTERN = "h:mm a";          //12:00 AM
    public static final String ITINERARY_DATE_PATTERN = "E, dd MMM" ;      //Mon, 06 Jan
    public static final String BIRTH_DAY_PATTERN = "dd/MMM/yyyy";
    public static final String ORDER_DETAIL_PATTERN = "MMM d'th' yyyy";       //May 9th 2024 
    
    /**
     * Far-future sentinel ending at 23:59:59 with zero nanoseconds, so it is not
     * LocalDateTime.MAX.
     */
    public static final LocalDateTime LOCAL_DATE_TIME_MAX = LocalDateTime.of(9999, 12, 31, 23, 59, 59);

    /**
     * Parses strictly against the whole pattern and throws DateTimeParseException on any mismatch
     * or trailing text; no locale is given, so text month or day names follow the JVM default
     * locale.
     */
    public static LocalDate stringToLocalDate(String date, String pattern)
    {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDate stringToLocalDate(String date)
    {
        return stringToLocalDate(date, DEFAULT_DATE_PATTERN);
    }

    /**
     * The English locale makes text fields such as MMM or E render as English names whatever the
     * JVM default is.
     */
    public static String localDateToString(LocalDate localDate, String pattern)
    {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH);
        return localDate.format(formatter);
    }

    public static String localDateToString(LocalDate date)
    {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_PATTERN);
        return date.format(formatter);
    }

    public static String localDateTimeToString(LocalDateTime dateTime, String pattern){
        return localDateTimeToString(dateTime, pattern, Locale.ENGLISH);
    }
    
    public static String localDateTimeToString(LocalDateTime dateTime, String pattern, Locale locale) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, locale);
        return dateTime.format(formatter);
    }

    /**
     * Uses the date-only pattern, so the time is dropped: 2024-05-09T14:30 becomes "2024-05-09".
     */
    public static String localDateTimeToString(LocalDateTime dateTime)
    {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_PATTERN);
        return dateTime.format(formatter);
    }

    /**
     * Null gives an empty string rather than an exception; output is minute precision, e.g.
     * "2024-05-09 14:30".
     */
    public static String localDateTimeToDateTimeString(LocalDateTime dateTime)
    {
        if (dateTime == null) return "";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_TIME_PATTERN);
        return dateTime.format(formatter);
    }

    public static String localDateTimeToDateTimeSecondString(LocalDateTime dateTime)
    {
        if (dateTime == null) return "";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_TIME_WITH_SECOND_PATTERN);
        return dateTime.format(formatter);
    }


    public static LocalDateTime now()
    {
        return LocalDateTime.now();
    }

    /**
     * Reads the wall clock in UTC whatever the default zone is, unlike now().
     */
    public static LocalDateTime nowUTC()
    {
        return LocalDateTime.now(Clock.systemUTC());
    }

    /**
     * Seventeen digits down to milliseconds, e.g. "20240509143015123", in the default zone.
     */
    public static String timestamp()
    {
        LocalDateTime currentDateTime = LocalDateTime.now();
        return currentDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
    }
    
    /**
     * Concatenates a ddMMyy date and an HHmm time before parsing, so "090524" plus "1430" becomes
     * "202405091430"; the two-digit year resolves into 2000-2099.
     */
    public static String flightDateTime(String date, String time){
        DateTimeFormatter originFormat = DateTimeFormatter.ofPattern("ddMMyyHHmm");
        LocalDateTime localDateTime = LocalDateTime.parse(date + time, originFormat);
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
    }


    /**
     * Blank input and text getDate cannot parse both yield an empty string instead of an
     * exception.
     */
    public static String getDateString(String dateStr, String toDateFormat, String toStringFormat)
    {   if(StringUtils.isBlank(dateStr)) return "";
        Date date = getDate(dateStr, toDateFormat);
        if (date != null)
        {
            SimpleDateFormat simpleDateFormat = getSimpleDateFormat(toStringFormat);
            return simpleDateFormat.format(date.getTime());
        }
        return "";
    }

    /**
     * Style 2 is DateFormat.MEDIUM in the default locale; applyPattern replaces the pattern but
     * keeps that locale's month names and AM/PM markers. A fresh instance per call avoids sharing
     * SimpleDateFormat, which is not thread-safe.
     */
    private static SimpleDateFormat getSimpleDateFormat(String pattern)
    {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(2, 2);
        simpleDateFormat.applyPattern(pattern);
        return simpleDateFormat;
    }

    /**
     * The formatter is lenient by default, so out-of-range fields roll over and trailing text
     * after a match is ignored; empty input and parse failures both return null.
     */
    public static Date getDate(String date, String pattern)
    {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(pattern);
        try
        {
            if(StringUtils.isEmpty(date))return null;
            return simpleDateFormat.parse(date);
        }
        catch (ParseException e)
        {
            return null;
        }
    }


    /**
     * Interprets the value as epoch milliseconds and renders it in the default zone.
     */
    public static String timestampToDateTimeString(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timestamp);
    }

    /**
     * "202405091430" yields "090524", the inverse of the date part of flightDateTime.
     */
    public static String splitDateTimeAndReturnShortDate(String dateTimeText) {
        LocalDateTime localDateTime = LocalDateTime.parse(dateTimeText, DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        return localDateTime.format(DateTimeFormatter.ofPattern("ddMMyy"));
    }

    /**
     * "202405091430" yields "1430".
     */
    public static String splitDateTimeAndReturnTime(String dateTimeText) {
        LocalDateTime localDateTime = LocalDateTime.parse(dateTimeText, DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        return localDateTime.format(DateTimeFormatter.ofPattern("HHmm"));

    }

    /**
     * Wraps every failure, including a null text or a bad pattern, into IllegalArgumentException
     * carrying both the text and the format.
     */
    public static  LocalDate parse(final String text, final String format)
            throws IllegalArgumentException {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            return LocalDate.parse(text, formatter);
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't parse [" + text + "] to date with given format [" + format + "]",
                    e);
        }
    }
    
    public static  LocalDateTime parseDateTime(final String text, final String format)
            throws IllegalArgumentException {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            return LocalDateTime.parse(text, formatter);
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't parse [" + text + "] to date with given format [" + format + "]",
                    e);
        }
    }

    /**
     * Attaches the zone without converting; for a wall time in a daylight-saving gap,
     * ZonedDateTime.of moves it forward by the gap length.
     */
    public static ZonedDateTime parseZoneDateTime(final String text, final String format, ZoneId zoneId)
            throws IllegalArgumentException {

            LocalDateTime localDateTime = DateTimeUtils.parseDateTime(text, format);
            return ZonedDateTime.of(localDateTime, zoneId);
    }

    /**
     * A 10-character input is taken as date-only and padded to midnight, so "2024-05-09" parses as
     * 2024-05-09T00:00; any other length must match the full seconds pattern.
     */
    public static LocalDateTime parseDateTime(String dateTimeAsText)
            throws IllegalArgumentException
    {
        if (!org.springframework.util.StringUtils.hasText(dateTimeAsText))
        {
            throw new IllegalArgumentException("Given text is null, and not parsable.");
        }
        if (dateTimeAsText.length() == 10)
        {
            dateTimeAsText += " 00:00:00";
        }
        return parseDateTime(dateTimeAsText, "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * The round trip rejects dates the smart resolver adjusts silently: "2024-02-30" parses as
     * 2024-02-29, formats back differently, and returns false. The case-insensitive compare
     * tolerates lower-case month names.
     */
    public static boolean isValidDate(final String text, final String format) {
        try {
            final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            LocalDate dateTime = LocalDate.parse(text, formatter);
            final String check = dateTime.format(formatter);
            return check.equalsIgnoreCase(text);
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Both null counts as zero distance and exactly one null as Integer.MAX_VALUE; otherwise the
     * long result is cast to int and is negative when end precedes start, e.g. DAYS from May 1 to
     * May 9 gives 8.
     */
    public static int duration(final ChronoUnit unit, final Temporal start, final Temporal end) {
        if (start == null && end == null) {
            return 0;
        } else if (start == null || end == null) {
            return Integer.MAX_VALUE;
        } else {
            return (int) unit.between(start, end);
        }
    }

    public static LocalDate today() {
        return LocalDate.now();
    }

    /**
     * Inclusive at both ends; if begin is after end, only an exact match with either bound returns
     * true.
     */
    public static boolean isBetween(final LocalDateTime dateTime,
                                    final LocalDateTime begin,
                                    final LocalDateTime end) {
        return ((dateTime.isBefore(end) && dateTime.isAfter(begin)) || dateTime.equals(begin) || dateTime.equals(end));
    }


    /**
     * Touching endpoints count as overlap; checking start2 inside the first range catches the
     * second range lying entirely within the first, e.g. 10:00-14:00 against 11:00-12:00.
     */
    public static boolean hasOverlap(final LocalDateTime start1, final LocalDateTime end1, final LocalDateTime start2,
                                     final LocalDateTime end2) {
        return isBetween(start1, start2, end2) ||
                isBetween(end1, start2, end2) ||
                isBetween(start2, start1, end1);
    }


    /**
     * Validating by round trip first means smart-resolver adjustments are rejected with
     * IllegalArgumentException instead of being accepted.
     */
    public static LocalDateTime parseToDateTime(final String text, final String format) {
        if (isValidDateTime(text, format)) {
            final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            return LocalDateTime.parse(text, formatter);
        } else {
            throw new IllegalArgumentException("Can't parse [" + text + "] to LocalDateTime with given format [" + format + "]");
        }
    }

    /**
     * Expects two-digit hours, any separator at index 2 and two-digit minutes: "14:30" gives 870.
     */
    public static int timeToMinute(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /**
     * Inverse of timeToMinute without a separator: 870 gives "1430"; values of a day or more are
     * not wrapped, so 1500 gives "2500".
     */
    public static String minuteToTime(int minute) {
        int hours = minute / 60;
        int minutes = minute % 60;
        return String.format("%02d%02d", hours, minutes);
    }

    public static boolean isValidDateTime(final String text, final String format) {
        try {
            final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            LocalDateTime localDateTime = LocalDateTime.parse(text, formatter);
            final String check = localDateTime.format(formatter);
            return check.equalsIgnoreCase(text);
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Week numbering follows the default locale's first day of week and minimum days, so one date
     * can yield different numbers on different JVMs.
     */
    public static int weekOfYear(LocalDateTime localDateTime) {
        TemporalField woy = WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear();
        return localDateTime.get(woy);
    }

    /**
     * localDateTime按pattern转换为String
     *
     * @param localDateTime
     * @param pattern 时间格式
     * @return
     */
    public static String localDateTimeFormat(LocalDateTime localDateTime, String pattern) {
        // The English locale fixes month and day names regardless of the JVM default.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern).withLocale(Locale.ENGLISH);
        return localDateTime.format(formatter);
    }

    /**
     * @return 本月第一天
     */
    public static LocalDate beginOfThisMonth() {
        LocalDate today = today();
        return LocalDate.of(today.getYear(), today.getMonth(), 1);
    }
    

    /**
     * 将多伦多时间处理成系统默认时区时间
     * @param   localDateTime
     * @return
     */
    public static LocalDateTime torontoTimezoneToLocalTimezone(LocalDateTime localDateTime){
        // Toronto rules include daylight saving: 2024-01-15 10:00 in Toronto (UTC-5) becomes 15:00
        // when the default zone is UTC.
        TimeZone torontoTimezone = TimeZone.getTimeZone(TORONTO_TIMEZONE);
        ZonedDateTime zonedDateTime = ZonedDateTime.of(localDateTime,torontoTimezone.toZoneId());
        Clock clock = Clock.systemDefaultZone();

        return zonedDateTime.withZoneSameInstant(clock.getZone()).toLocalDateTime();
    }

    /**
     * 将系统默认时间处理成多伦多时间
     * @param localDateTime - 系统默认时区时间
     * @return - 多伦多时间
     */
    public static LocalDateTime localDateTimeToTorontoTimezone(LocalDateTime localDateTime){
        // Reverse of torontoTimezoneToLocalTimezone: the input is read as default-zone wall time
        // and re-expressed as Toronto wall time.
        Clock clock = Clock.systemDefaultZone();
        ZonedDateTime zonedDateTime = ZonedDateTime.of(localDateTime,clock.getZone());
        return zonedDateTime.withZoneSameInstant(TimeZone.getTimeZone(TORONTO_TIMEZONE).toZoneId()).toLocalDateTime();
    }


    /**
     * The current default-zone time expressed as Toronto wall time.
     */
    public static LocalDateTime ticketingDate(){
        return localDateTimeToTorontoTimezone(LocalDateTime.now());
    }
    
    /**
     * Date string convert to LocalDateTime
     *
     * @param dateText
     * @param pattern
     * @param time
     * @return
     */
    public static LocalDateTime toDatetime(String dateText, String pattern, LocalTime time) {
        // Blank text returns null, but non-blank text that does not match throws
        // IllegalArgumentException from parse.
        if (StringUtils.isNotBlank(dateText)) {
            LocalDate localDate = parse(dateText, pattern);
            return LocalDateTime.of(localDate, time);
        }
        return null;
    }

    public static LocalDateTime toDatetime(String dateText, LocalTime time) {
        if (StringUtils.isNotBlank(dateText)) {
            LocalDate localDate = parse(dateText, DEFAULT_DATE_PATTERN);
            return LocalDateTime.of(localDate, time);
        }
        return null;
    }

    /**
     * UTC date and time to system default LocalDateTime
     *
     * @param date
     * @param localTime
     * @return
     */
    public static LocalDateTime toLocalDateTimeFromUTC(String date, LocalTime localTime){
        // The date is yyyyMMdd text read together with the time as UTC; "20240509" at 14:30
        // becomes 22:30 when the default zone is UTC+8.
        LocalDate localDate = parse(date, NOT_UNDERLINE_DATE_PATTERN);
        LocalDateTime localDateTime = LocalDateTime.of(localDate, localTime);
        ZonedDateTime fromZonedDateTime = toZonedDateTime(localDateTime, ZoneOffset.UTC);
        return toZoneIdLocalTime(fromZonedDateTime, ZoneId.systemDefault());
    }

    /**
     * With a UTC+8 default zone, 22:30 becomes 14:30 on the same day.
     */
    public static LocalDateTime toUTC(LocalDateTime localDateTime){
        ZonedDateTime fromZonedDateTime = toZonedDateTime(localDateTime, ZoneId.systemDefault());
        return toZoneIdLocalTime(fromZonedDateTime, ZoneOffset.UTC);
    }

    /**
     * Equivalent to ZonedDateTime.of(localDateTime, zoneId); gap and overlap times resolve per
     * ZonedDateTime rules.
     */
    private static ZonedDateTime toZonedDateTime(LocalDateTime localDateTime, ZoneId zoneId){
        return ZonedDateTime.of(localDateTime.toLocalDate(), localDateTime.toLocalTime(), zoneId);
    }

    private static LocalDateTime toZoneIdLocalTime(ZonedDateTime zonedDateTime, ZoneId zoneId){
        return zonedDateTime.withZoneSameInstant(zoneId).toLocalDateTime();
    }

    /**
     * A fixed -05:00 offset with no daylight saving, so in summer the result is an hour behind
     * Toronto wall time from localDateTimeToTorontoTimezone.
     */
    public static  LocalDateTime toEST(LocalDateTime localDateTime){
        ZonedDateTime fromZonedDateTime = toZonedDateTime(localDateTime, ZoneId.systemDefault());
        return toZoneIdLocalTime(fromZonedDateTime, ZoneId.of("-05:00"));
    }


    /**
     * "202405091430" yields "2:30 PM" with an English default locale; unparsable or blank input
     * yields an empty string.
     */
    public static String transformToTimePattern(String dateStr)
    {
        return getDateString(dateStr, DEFAULT_TIME_PATTERN, TIME_PATTERN);
    }
    
    public static String transformToOrderDetailPattern(String dateStr)
    {
        return getDateString(dateStr, DEFAULT_TIME_PATTERN, ORDER_DETAIL_PATTERN);
    }
    
    
    public static String transformToItineraryDatePattern(String dateStr)
    {
        return getDateString(dateStr, DEFAULT_TIME_PATTERN, ITINERARY_DATE_PATTERN);
    }

    /**
     * "20240509" yields "09/May/2024"; the month name follows the default locale.
     */
    public static String transformToDatePattern(String dateStr)
    {
        return getDateString(dateStr, NOT_UNDERLINE_DATE_PATTERN, BIRTH_DAY_PATTERN);
    }

    public static String transformToDateWithYearPattern(String dateStr)
    {
        return getDateString(dateStr, NOT_UNDERLINE_DATE_PATTERN, ORDER_DETAIL_PATTERN);
    }
    
    /**
     * Both stamps must pass the round-trip check of parseToDateTime; 202405091430 to 202405091615
     * gives 105, and an earlier end gives a negative count.
     */
    public static int duration(final String start, final String end) {
        final LocalDateTime startTime = parseToDateTime(start, DEFAULT_TIME_PATTERN);
        final LocalDateTime endTime = parseToDateTime(end, DEFAULT_TIME_PATTERN);
        return (int) Duration.between(startTime, endTime).toMinutes();
    }

    /**
     * Splits minutes into hours and remainder without zero padding: 125 gives "2h5m", or "2hrs
     * 5mins" with both flags true.
     */
    public static String duration(final int duration, boolean hasSpace, boolean longText) {
        if (org.springframework.util.StringUtils.isEmpty(duration)) {
            return null;
        }
        int hour = duration / 60;
        String hourStr = getMinuteOrHourToString(hour, false);
        int minute = duration % 60;
        String minuteStr = getMinuteOrHourToString(minute, false);
        String durationStr;
        if (longText) {
            durationStr = hourStr + "hrs";
        } else {
            durationStr = hourStr + "h";
        }

        if (hasSpace) {
            durationStr += " " + minuteStr;
        } else {
            durationStr += minuteStr;
        }

        if (longText) {
            durationStr = durationStr + "mins";
        } else {
            durationStr = durationStr + "m";
        }
        return durationStr;
    }

    /**
     * Zero-pads single digits only when addZero is true.
     */
    private static String getMinuteOrHourToString(int minuteOrHour, boolean addZero) {
        return (minuteOrHour < 10 && addZero) ? "0" + minuteOrHour : String.valueOf(minuteOrHour);
    }

    /**
     * Strict parse of a twelve-digit stamp; mismatches throw IllegalArgumentException.
     */
    public static LocalDateTime parseDepArrDateTime(String datetime){
        return parseDateTime(datetime, DEFAULT_TIME_PATTERN);
    }

    /**
     * The input is read as wall time in the given zone; 2024-05-09 10:00 at UTC becomes 18:00 in
     * Asia/Chongqing (UTC+8).
     */
    public static LocalDateTime dateTimeToBeijingTimezone(LocalDateTime localDateTime, ZoneId zoneId){
        ZonedDateTime zonedDateTime = ZonedDateTime.of(localDateTime, zoneId);
        return zoneDateTimeToBeijingTimezone(zonedDateTime);
    }

    public static LocalDateTime zoneDateTimeToBeijingTimezone(ZonedDateTime zonedDateTime){
        return zonedDateTime.withZoneSameInstant(ZoneId.of("Asia/Chongqing")).toLocalDateTime();
    }

    /**
     * Negative when to precedes from; the long day count is narrowed to int.
     */
    public static int daysBetween(final LocalDate from, final LocalDate to) {
        return (int) ChronoUnit.DAYS.between(from, to);
    }

    public static int minutesBetween(final LocalDateTime from, final LocalDateTime to) {
        return (int) ChronoUnit.MINUTES.between(from, to);
    }

    /**
     * The value is read as wall time in the default zone before conversion to epoch milliseconds.
     */
    public static long toEpochMilli(final LocalDateTime localDateTime) {
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }


    /**
     * The month is zero-based as GregorianCalendar expects, so 4 means May; the time stays at
     * midnight and clearing the timezone leaves the XML value without an offset. Returns null only
     * when the DatatypeFactory cannot be created.
     */
    public static XMLGregorianCalendar getDateCalendar(int year, int month, int day) {
        try {
            GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, day);
            XMLGregorianCalendar dateTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
            dateTime.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            return dateTime;
        } catch (DatatypeConfigurationException e) {
            return null;
        }
    }

    /**
     * Takes an XML Schema lexical form such as "2024-05-09"; an invalid form throws
     * IllegalArgumentException and the offset is always cleared.
     */
    public static XMLGregorianCalendar getDateCalendar(String date) {
        try {
            XMLGregorianCalendar dateTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(date);
            dateTime.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            return dateTime;
        } catch (DatatypeConfigurationException e) {
            return null;
        }
    }

    /**
     * Expects month/yy and assumes the 2000s: "05/24" gives "2024-05"; input without a slash
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getFullYearMonth(String simpleYearMonth){

        String[] yearMonthArray = org.springframework.util.StringUtils.delimitedListToStringArray(simpleYearMonth, "/");
        return String.format("20%s-%s", yearMonthArray[1], yearMonthArray[0]);
    }

    public static LocalDateTime stringToZoneLocalDate(String text){
        LocalDate localDate = parse(text, DEFAULT_DATE_PATTERN);
        // Round-trips through the instant in the same zone, giving the start of day, which is
        // midnight except where midnight falls in a daylight-saving gap.
        return LocalDateTime.ofInstant(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /**
     * Truncates to midnight in the default zone by zeroing every time field down to milliseconds.
     */
    public static Date getStartTime(Date date) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(date);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    /**
     * Unlike getDateCalendar, the result keeps the default zone offset; null is returned if the
     * factory fails.
     */
    public  static XMLGregorianCalendar dateToXmlCalender(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
        } catch (Exception e) {
            return null;
        }
    }

}
