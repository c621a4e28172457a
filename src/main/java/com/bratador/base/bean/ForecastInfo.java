/*
 * Holds four strings with getters and setters. The fields have package access, so code in
 * com.bratador.base.bean can read and write them directly without the setters; all start null.
 */
package com.bratador.base.bean;

public class ForecastInfo {
    String forecast;
    String title;
    String content;
    String idDes;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getIdDes() {
        return idDes;
    }

    public void setIdDes(String idDes) {
        this.idDes = idDes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
