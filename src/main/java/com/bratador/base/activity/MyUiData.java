/*
 * Lazily created single instance that turns the stored text-size preference into the font scale
 * used by MyBaseActivity.attachBaseContext.
 */
package com.bratador.base.activity;

import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;
import com.bratador.base.util.old.Preferences;

public class MyUiData{

    ACache ac= ACache.get(MyApplication.getContext());
    private static MyUiData myUiData;

    private float FontScale=1.0f;
    public static MyUiData getMyUiData(){
        if (myUiData==null){
            myUiData=new MyUiData();
        }
        return myUiData;
    }

    /**
     * "1" maps to 0.8 and "3" to 1.15; "2" (the default when unset) and any other value fall
     * through to the FontScale field, which is 1.0 unless setFontScale changed it.
     */
    public float getFontScale() {
        String textSize= Preferences.getString("AC_TEXTSIZE_SETTING","2");
        if (textSize != null) {
            switch (textSize){
                case "1":
                    return (float)0.8;
                case "2":

                    break;
                case "3":
                    return (float)1.15;
            }
        }

        return FontScale;
    }

    public void setFontScale(float fontScale) {
        FontScale = fontScale;
    }
}
