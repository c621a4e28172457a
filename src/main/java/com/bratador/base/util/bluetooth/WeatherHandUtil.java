package com.bratador.base.util.bluetooth;

/**
 * 天气文字转换为手表的天气类型
 */
public class WeatherHandUtil {

    /**
     * The watch's weather code for the server's weather text; a text that no code names, or none, is 21.
     */
    public static int code(String weather) {
        if (weather == null) {
            return 21;
        }
        switch (weather) {
            case "晴":
                return 7;
            case "多云":
            case "晴间多云":
            case "大部多云":
            case "阴":
                return 8;
            case "阵雨":
            case "雷阵雨":
            case "雷阵雨伴有冰雹":
                return 9;
            case "小雨":
                return 10;
            case "中雨":
                return 11;
            case "大雨":
            case "暴雨":
            case "大暴雨":
            case "特大暴雨":
                return 12;
            case "雨夹雪":
            case "冻雨":
            case "雨雪":
                return 13;
            case "小雪":
            case "阵雪":
                return 14;
            case "中雪":
                return 15;
            case "大雪":
            case "暴雪":
                return 16;
            case "沙尘暴":
            case "扬沙":
            case "强沙尘暴":
            case "浮尘":
                return 17;
            case "雾":
                return 18;
            case "霾":
                return 19;
            case "风":
            case "大风":
            case "飓风":
            case "龙卷风":
            case "热带风暴":
                return 20;
            default:
                return 21;
        }
    }
}
