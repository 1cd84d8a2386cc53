/*
 * Process-wide static holder for the current real-name state: flag, age, name and ID number.
 * Nothing here persists it. It starts with the flag false, age 0, and name and ID empty, and each
 * setter simply overwrites its field.
 */
package com.zeus.realname.impl.internal;

public final class RealNameStore {

    private static boolean realName;

    private static int age;

    private static String name = "";

    private static String idCardNo = "";

    public static boolean isRealName() {
        return realName;
    }

    public static void setRealName(boolean realName) {
        RealNameStore.realName = realName;
    }

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        RealNameStore.age = age;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        RealNameStore.name = name;
    }

    public static String getIdCardNo() {
        return idCardNo;
    }

    public static void setIdCardNo(String idCardNo) {
        RealNameStore.idCardNo = idCardNo;
    }
}
