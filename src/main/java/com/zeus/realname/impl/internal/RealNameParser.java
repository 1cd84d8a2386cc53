package com.zeus.realname.impl.internal;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class RealNameParser {

    /**
     * Full years from the yyyyMMdd birth date at index 6 of an 18-character ID number to today; 0
     * when the number can't be read.
     */
    public static int getAge(String idCardNo) {
        if (idCardNo == null || idCardNo.length() != 18) {
            return 0;
        }
        try {
            LocalDate birthday = LocalDate.parse(idCardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birthday, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }
}
