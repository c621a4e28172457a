// Stand-in for MMKV (com.tencent.mmkv), whose native code can't load under Robolectric: each store is a SharedPreferences file.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context context;
    private final SharedPreferences sp;

    private MMKV(String id) {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        sp = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context ctx, String rootDir) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return rootDir;
    }

    public static MMKV defaultMMKV() { return new MMKV("mmkv.default"); }

    public static MMKV defaultMMKV(int mode, String cryptKey) { return defaultMMKV(); }

    public static MMKV mmkvWithID(String mmapID) { return new MMKV(mmapID); }

    public static MMKV mmkvWithID(String mmapID, int mode) { return new MMKV(mmapID); }

    public boolean encode(String key, boolean value) { return sp.edit().putBoolean(key, value).commit(); }

    public boolean encode(String key, int value) { return sp.edit().putInt(key, value).commit(); }

    public boolean encode(String key, long value) { return sp.edit().putLong(key, value).commit(); }

    public boolean encode(String key, float value) { return sp.edit().putFloat(key, value).commit(); }

    public boolean encode(String key, double value) { return encode(key, Double.doubleToRawLongBits(value)); }

    public boolean encode(String key, String value) { return sp.edit().putString(key, value).commit(); }

    public boolean encode(String key, byte[] value) {
        return encode(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public boolean encode(String key, Parcelable value) {
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return encode(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) { return sp.getBoolean(key, defaultValue); }

    public int decodeInt(String key, int defaultValue) { return sp.getInt(key, defaultValue); }

    public long decodeLong(String key, long defaultValue) { return sp.getLong(key, defaultValue); }

    public float decodeFloat(String key, float defaultValue) { return sp.getFloat(key, defaultValue); }

    public double decodeDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public String decodeString(String key, String defaultValue) { return sp.getString(key, defaultValue); }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String s = sp.getString(key, null);
        return s == null ? defaultValue : Base64.decode(s, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key, null);
        if (bytes == null) return null;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tClass + " has no Parcelable.Creator", e);
        } finally {
            p.recycle();
        }
    }

    public boolean containsKey(String key) { return sp.contains(key); }

    public void removeValueForKey(String key) { sp.edit().remove(key).commit(); }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor e = sp.edit();
        for (String k : keys) e.remove(k);
        e.commit();
    }

    public void clearAll() { sp.edit().clear().commit(); }

    public void clearMemoryCache() { }
}
