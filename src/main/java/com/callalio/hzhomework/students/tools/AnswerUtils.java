package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.text.Html;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for answers (choice letters, question types) and for the numbers and times shown next
 * to them.
 */
public class AnswerUtils {

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Choice (objective) questions are type ids 2 to 7: 2, 3 and 6 single choice, 4, 5 and 7
     * multiple choice, as in GetHomeAnswerCardResult.
     */
    public static boolean isChoiceQues(int quesTypeId) {
        return quesTypeId >= 2 && quesTypeId <= 7;
    }

    /** The letters of a choice answer in alphabetical order, e.g. "CAB" gives "ABC". */
    public static String sortAnswer(String answer) {
        if (answer == null) {
            return "";
        }
        char[] letters = answer.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * A correct answer as delivered by the server ("A,C", "a|c", "C A") as the plain sorted
     * capitals shown to the student ("AC").
     */
    public static String formatAnswer(String answer) {
        if (answer == null) {
            return "";
        }
        return sortAnswer(answer.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", ""));
    }

    /** True when serverVersion is higher than currentVersion, compared part by part ("1.10" > "1.9"). */
    public static boolean compareVersion(String currentVersion, String serverVersion) {
        if (serverVersion == null || serverVersion.isEmpty()) {
            return false;
        }
        if (currentVersion == null || currentVersion.isEmpty()) {
            return true;
        }
        String[] current = currentVersion.split("\\.");
        String[] server = serverVersion.split("\\.");
        int length = Math.max(current.length, server.length);
        for (int i = 0; i < length; i++) {
            long c = i < current.length ? parseLong(current[i]) : 0;
            long s = i < server.length ? parseLong(server[i]) : 0;
            if (s != c) {
                return s > c;
            }
        }
        return false;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Play counts: below 10000 as is, above in units of 万 with one decimal ("1.2万"). */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + "万";
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, secs);
    }

    /**
     * A notice date ("yyyy-MM-dd HH:mm:ss"): the time alone for today, the date otherwise. Text
     * that does not parse is shown as it is.
     */
    public static String formatTime(Context context, String dateText) {
        long millis = parseTimeMillis(dateText);
        if (millis == 0) {
            return dateText == null ? "" : dateText;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds of a server time ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss" or
     * "yyyy-MM-dd"); 0 when it does not parse.
     */
    public static long parseTimeMillis(String timeText) {
        if (timeText == null) {
            return 0;
        }
        String text = timeText.trim().replace('T', ' ');
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** Milliseconds given as text, shown as a date "yyyy-MM-dd". */
    public static String formatTimestamp(String millisText) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(parseLong(millisText)));
    }

    /** The notice brief as plain text: markup removed, surrounding blanks trimmed. */
    public static String format(String brief) {
        if (brief == null) {
            return "";
        }
        return Html.fromHtml(brief).toString().trim();
    }

    public static String formatDecimal(float value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** A percentage with at most one decimal, e.g. 66.666 gives "66.7" and 50.0 gives "50". */
    public static String formatPercent(float percent) {
        return new BigDecimal(String.valueOf(percent)).setScale(1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** At most maxLength characters; longer text is cut and ends in "...". */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * Phone number as shown on the personal page: the middle four digits of an 11-digit number
     * hidden (138****5678); any other text as it is, null as "".
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Letters and digits chosen at random. */
    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
