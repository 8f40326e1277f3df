package com.qualeria.culturalAnHui.application;

public class GlobalConsts {
    //阿里云语音识别的授权
    public static String Ali_Record_AccesssKey = "";
    public static String Ali_Record_SecretKey = "";
}
