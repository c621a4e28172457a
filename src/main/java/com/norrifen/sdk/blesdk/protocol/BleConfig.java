/*
 * Holds the watch protocol's command codes, small enumerated setting values and the custom service
 * and characteristic UUID strings, and maps symbolic channel keys to characteristic UUIDs. A
 * caller passes one of the String key constants declared at the bottom to getUuid, which returns
 * the characteristic UUID string for that key. Keys ending in _R resolve to the characteristic the
 * inline notes label as read, and keys ending in _W to the one labelled as write. The private
 * static useNewUuids flag is the only shared state that getUuid reads. While it is false, its
 * default, the sleep, heart, GPS and sport-heart sync keys each use their own characteristic pair;
 * when it is true, they move onto the CB21/CB22 pair already used by step and sport sync.
 */
package com.norrifen.sdk.blesdk.protocol;

/**
 * Every command code here is at most 0x7F, so casting one to a Java byte keeps it non-negative.
 * The codes fall into ranges: 0x0F–0x15 device events, 0x20–0x3E settings and reminders, 0x40–0x4E
 * live measurements, 0x50–0x78 history sync, settings query, last charge and AGPS, and 0x7F
 * acknowledgement.
 */
public class BleConfig {
    // 手表命令
    public final static int BT_TIME = 0x20;
    public final static int BT_USER_INFO = 0x21;
    public final static int BT_BIND = 0x23;
    public final static int BT_SPORT_AIM = 0x24;
    public final static int BT_VIBRATE = 0x25;
    public final static int BT_SHUTDOWN = 0x26;
    public final static int BT_MAC = 0x27;
    public final static int BT_MAC_ACK = 0x28;
    public final static int BT_UP_WRIST = 0x29;
    public final static int BT_LANGUAGE = 0x2A;
    public final static int BT_RESET = 0x2B;
    public final static int BT_SET_TIME = 0x2C;
    public final static int BT_SET_SCREEN = 0x2D;
    public final static int BT_CAMERA_MODE = 0x2E;
    public final static int BT_WEATHER = 0x2F;
    public final static int BT_SET_CLOCK = 0x30;
    public final static int BT_CLOCK_WARN = 0x31;
    public final static int BT_STOP_CLOCK_WARN = 0x32;
    public final static int BT_SET_MEDICINE = 0x33;
    public final static int BT_MEDICINE_WARN = 0x34;
    public final static int BT_STOP_MEDICINE_WARN = 0x35;
    public final static int BT_SET_LONG_REST = 0x36;
    public final static int BT_LONG_REST_WARN = 0x37;
    public final static int BT_STOP_LONG_REST_WARN = 0x38;
    public final static int BT_MSG = 0x39;

    public final static int BT_FIND_PHONE = 0x14;
    public final static int BT_TAKE_PHOTO = 0x13;
    public final static int BT_NOTIFI_HEART = 0x15;
    public final static int BT_DFU = 0x0F;
    public final static int BT_STEP = 0x10;
    /**
     * 0x3d and 0x3e continue the settings block after BT_MSG at 0x39, leaving 0x3A–0x3C unassigned
     * here.
     */
    public final static int BT_FIND_DEVICE = 0x3d;
    public final static int BT_NOTIFI_STOP_FIND_DEVICE = 0x3e;

    public final static int BT_START_TEST_HEART = 0x40;
    public final static int BT_END_TEST_HEART = 0x41;
    public final static int BT_TEST_STATE = 0x42;
    public final static int BT_TEST_HEART_DATA = 0x43;
    public final static int BT_START_TEST_BREATHE = 0x44;
    public final static int BT_END_TEST_BREATHE = 0x45;
    /**
     * Code order does not follow message role in this block. The PPG/ECG data code 0x48 is lower
     * than its start code 0x49, and the PPG data code 0x4E is higher than its end code 0x4D, so
     * compare against the named constant rather than inferring role from a range.
     */
    public final static int BT_START_TEST_PPGECG = 0x49;
    public final static int BT_TEST_PPGECG_DATA = 0x48;
    public final static int BT_END_TEST_PPGECG = 0x4A;
    public final static int BT_SET_HEART = 0x4B;
    public final static int BT_START_TEST_PPG = 0x4C;
    public final static int BT_TEST_PPG_DATA = 0x4E;
    public final static int BT_END_TEST_PPG = 0x4D;

    /**
     * Each sync stream uses four consecutive codes: the request base, then base+1 TOTAL, base+2
     * ITEM and base+3 FINISH. For example, step sync is 0x50 to 0x53 and GPS sync is 0x70 to 0x73.
     */
    public final static int BT_SYNC_STEP = 0x50;
    public final static int BT_SYNC_STEP_TOTAL = 0x51;
    public final static int BT_SYNC_STEP_ITEM = 0x52;
    public final static int BT_SYNC_STEP_FINISH = 0x53;
    public final static int BT_SYNC_SLEEP = 0x54;
    public final static int BT_SYNC_SLEEP_TOTAL = 0x55;
    public final static int BT_SYNC_SLEEP_ITEM = 0x56;
    public final static int BT_SYNC_SLEEP_FINISH = 0x57;
    public final static int BT_SYNC_HEART = 0x58;
    public final static int BT_SYNC_HEART_TOTAL = 0x59;
    public final static int BT_SYNC_HEART_ITEM = 0x5A;
    public final static int BT_SYNC_HEART_FINISH = 0x5B;
    public final static int BT_SYNC_SPORT = 0x5C;
    public final static int BT_SYNC_SPORT_TOTAL = 0x5D;
    public final static int BT_SYNC_SPORT_ITEM = 0x5E;
    public final static int BT_SYNC_SPORT_FINISH = 0x5F;
    public final static int BT_SYNC_SPORT_HEART = 0x66;
    public final static int BT_SYNC_SPORT_HEART_TOTAL = 0x67;
    public final static int BT_SYNC_SPORT_HEART_ITEM = 0x68;
    public final static int BT_SYNC_SPORT_HEART_FINISH = 0x69;
    public final static int BT_SYNC_GPS = 0x70;
    public final static int BT_SYNC_GPS_TOTAL = 0x71;
    public final static int BT_SYNC_GPS_ITEM = 0x72;
    public final static int BT_SYNC_GPS_FINISH = 0x73;
    /**
     * Last charge 0x64–0x65 sits just below sport-heart sync at 0x66. The AGPS codes 0x74–0x78
     * follow directly after GPS finish at 0x73.
     */
    public final static int BT_LAST_CHARGE = 0x64;
    public final static int BT_LAST_CHARGE_ACK = 0x65;
    public final static int BT_AGPS_START = 0x74;
    public final static int BT_AGPS_DATA_REQUEST = 0x75;
    public final static int BT_AGPS_DATA_SEND = 0x76;
    public final static int BT_AGPS_DATA_FINISH = 0x77;
    public final static int BT_AGPS_DEVICE_ASK_FOR = 0x78;
    /**
     * The settings query and change codes 0x62–0x63 fill part of the gap between sport finish 0x5F
     * and last charge 0x64; 0x60–0x61 are unassigned here.
     */
    public final static int BT_GET_SETTINGS = 0x62;
    public final static int BT_SETTINGS_CHANGE = 0x63;

    public final static int BT_ACK = 0x7f;

    public final static int SETTING_TYPE_PARAMS = 1;
    public final static int SETTING_TYPE_ALARM_CLOCK = 2;
    public final static int SETTING_TYPE_ANCS = 2;

    /**
     * Language, time mode and screen mode values start at 1, so a zero in any of these fields
     * matches none of the constants.
     */
    public final static int LANGUAGE_ZH = 0x01;
    public final static int LANGUAGE_EN = 0x02;

    /**
     * Sleep states run from 0 to 3, and 0 equals SLEEP_STATE_SOBER, so a zero-filled record
     * matches that state rather than no state.
     */
    public final static int SLEEP_STATE_SOBER = 0x00;
    public final static int SLEEP_STATE_LIGHT_SLEEP = 0x01;
    public final static int SLEEP_STATE_DEEP_SLEEP = 0x02;
    public final static int SLEEP_STATE_DEVICE_PLACED = 0x03;

    public final static int TIME_MODE_12 = 0x01;
    public final static int TIME_MODE_24 = 0x02;

    public final static int SCREEN_MODE_LANDSCAPE = 0X01;
    public final static int SCREEN_MODE_PORTRAIT = 0X02;

    // 手表服务和特征
    private static boolean useNewUuids;
    /**
     * All custom UUIDs share one base and differ only in the cbXX field after 0a10. getUuid never
     * returns the xx0 entries (CB00, CB10, CB20, CB30); it resolves only to the numbered
     * characteristics, to CB01 for the notify keys, and to three standard Bluetooth SIG
     * characteristics.
     */
    public final static String UUID_CB00 = "0a10cb00-0000-0000-00cb-075582842602";
    public final static String UUID_CB01 = "0a10cb01-0000-0000-00cb-075582842602";
    public final static String UUID_CB02 = "0a10cb02-0000-0000-00cb-075582842602";
    public final static String UUID_CB10 = "0a10cb10-0000-0000-00cb-075582842602";
    public final static String UUID_CB11 = "0a10cb11-0000-0000-00cb-075582842602";//设置查询读
    public final static String UUID_CB12 = "0a10cb12-0000-0000-00cb-075582842602";//设置写
    public final static String UUID_CB13 = "0a10cb13-0000-0000-00cb-075582842602";//提醒读
    public final static String UUID_CB14 = "0a10cb14-0000-0000-00cb-075582842602";//提醒写
    public final static String UUID_CB20 = "0a10cb20-0000-0000-00cb-075582842602";
    public final static String UUID_CB21 = "0a10cb21-0000-0000-00cb-075582842602";//实时步数读
    public final static String UUID_CB22 = "0a10cb22-0000-0000-00cb-075582842602";//实时步数写
    public final static String UUID_CB23 = "0a10cb23-0000-0000-00cb-075582842602";//睡眠同步读
    public final static String UUID_CB24 = "0a10cb24-0000-0000-00cb-075582842602";//睡眠同步写
    public final static String UUID_CB25 = "0a10cb25-0000-0000-00cb-075582842602";//GPS同步读
    public final static String UUID_CB26 = "0a10cb26-0000-0000-00cb-075582842602";//GPS同步写
    public final static String UUID_CB30 = "0a10cb30-0000-0000-00cb-075582842602";
    public final static String UUID_CB31 = "0a10cb31-0000-0000-00cb-075582842602";//测量心率读
    public final static String UUID_CB32 = "0a10cb32-0000-0000-00cb-075582842602";//测量心率写
    public final static String UUID_CB33 = "0a10cb33-0000-0000-00cb-075582842602";//运动与历史心率读
    public final static String UUID_CB34 = "0a10cb34-0000-0000-00cb-075582842602";//运动与历史心率写

    /**
     * Resolves a key with a switch on the String constants below, which compiles only because
     * every key is a compile-time constant with a distinct value. An unrecognised key returns
     * null, and a null key throws NullPointerException from the String switch. For flag-dependent
     * keys, SYNC_HEART_R gives UUID_CB33 while useNewUuids is false and UUID_CB21 when it is true.
     */
    public static String getUuid(String type) {
        switch (type) {
            // The FIND_DEVICE keys use the reminder pair CB13/CB14, the same characteristics as
            // the clock, medicine and long-rest keys further down.
            case FIND_DEVICE_R: {
                return UUID_CB13;
            }
            case FIND_DEVICE_W: {
                return UUID_CB14;
            }
            // These five notify keys all map to the single CB01 characteristic, so the UUID alone
            // does not tell which of them an incoming notification belongs to.
            case FIND_PHONE_NOTIFY:
            case TAKE_PHOTO_NOTIFY:
            case STEP_NOTIFY:
            case HEART_NOTIFY:
            case SETTINGS_NOTIFY: {
                return UUID_CB01;
            }
            case TIME_R:
            case VIBRATION_R:
            case SET_TIME_MODE_R:
            case DFU_R:
            case USER_INFO_R:
            case SET_SCREEN_MODE_R:
            case GET_SETTINGS_R:
            case SHUTDOWN_R:
            case UP_WRIST_R:
            case RESET_R:
            case SPORT_AIM_R:
            case LANGUAGE_R:
            case LAST_CHARGE_R: {
                return UUID_CB11;
            }
            case TIME_W:
            case SET_TIME_MODE_W:
            case VIBRATION_W:
            case WEATHER:
            case USER_INFO_W:
            case GET_SETTINGS_W:
            case RESET_W:
            case DFU_W:
            case SPORT_AIM_W:
            case CAMERA_MODE:
            case SHUTDOWN_W:
            case LANGUAGE_W:
            case UP_WRIST_W:
            case LAST_CHARGE_W:
            case SET_SCREEN_MODE_W:
            // FIND_PHONE writes to the settings characteristic CB12, while FIND_PHONE_NOTIFY
            // listens on CB01.
            case FIND_PHONE: {
                return UUID_CB12;
            }
            case CLOCK_R:
            case MEDICINE_R:
            case LONG_REST_R:
            case WARN: {
                return UUID_CB13;
            }
            case CLOCK_W:
            case MEDICINE_W:
            case MSG:
            case LONG_REST_W: {
                return UUID_CB14;
            }
            // These three return the 128-bit forms, on the Bluetooth SIG base UUID, of battery
            // level 0x2A19, firmware revision string 0x2A26 and model number string 0x2A24. The
            // first is lowercase and the other two are uppercase, so a plain String.equals against
            // them is case-sensitive, whereas UUID.fromString accepts either case.
            case BATTERY_NOTITY: {
                return "00002a19-0000-1000-8000-00805f9b34fb";
            }
            case FIRMWARE_REVISION: {
                return "00002A26-0000-1000-8000-00805F9B34FB";
            }
            case MODEL: {
                return "00002A24-0000-1000-8000-00805F9B34FB";
            }
            // Step and sport sync always use CB22/CB21 whatever the value of useNewUuids; this is
            // the pair the other sync keys switch to when the flag is true.
            case SYNC_SPORT_W:
            case SYNC_STEP_W: {
                return UUID_CB22;
            }

            // With useNewUuids false, sleep sync gets its own pair CB23/CB24, and GPS sync below
            // likewise gets CB25/CB26. With the flag true, both share CB21/CB22 with step sync.
            case SYNC_SLEEP_R: {
                return useNewUuids ? UUID_CB21 : UUID_CB23;
            }
            case SYNC_SLEEP_W: {
                return useNewUuids ? UUID_CB22 : UUID_CB24;
            }
            case SYNC_SPORT_R:
            case SYNC_STEP_R: {
                return UUID_CB21;
            }
            // TEST_R and SET_HEART_R both read from CB31, and TEST_W and SET_HEART_W both write to
            // CB32, the pair labelled as heart-rate measurement.
            case TEST_R: {
                return UUID_CB31;
            }
            case TEST_W:
            case SET_HEART_W: {
                return UUID_CB32;
            }
            case SET_HEART_R: {
                return UUID_CB31;
            }
            // Heart sync and sport-heart sync share CB33/CB34, labelled as the sport and history
            // heart-rate pair, while the flag is false. Both move to CB21/CB22 when it is true.
            case SYNC_HEART_W: {
                return useNewUuids ? UUID_CB22 : UUID_CB34;
            }
            case SYNC_HEART_R: {
                return useNewUuids ? UUID_CB21 : UUID_CB33;
            }

            case SYNC_GPS_W: {
                return useNewUuids ? UUID_CB22 : UUID_CB26;
            }
            case SYNC_GPS_R: {
                return useNewUuids ? UUID_CB21 : UUID_CB25;
            }
            case SYNC_SPORT_HEART_R: {
                return useNewUuids ? UUID_CB21 : UUID_CB33;
            }
            case SYNC_SPORT_HEART_W: {
                return useNewUuids ? UUID_CB22 : UUID_CB34;
            }
            // The AGPS keys are fixed to CB21/CB22 regardless of the flag.
            case AGPS_R: {
                return UUID_CB21;
            }
            case AGPS_W: {
                return UUID_CB22;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * getUuid matches these key strings only by equality, so their text is not a UUID and carries
     * no meaning beyond being unique. Two keys with the same value would give duplicate case
     * labels and break compilation. Some texts differ from their constant names; for example,
     * TEST_R is "test_heart_r".
     */
    public static final String FIND_DEVICE_W = "find_device_w";
    public static final String FIND_DEVICE_R = "find_device_r";
    public static final String CAMERA_MODE = "camera_mode";
    public static final String TIME_W = "time_w";
    public static final String TIME_R = "time_r";
    public static final String DFU_R = "dfu_r";
    public static final String DFU_W = "dfu_w";
    public static final String UP_WRIST_R = "up_wrist_r";
    public static final String UP_WRIST_W = "up_wrist_w";
    public static final String VIBRATION_R = "vibration_r";
    public static final String SYNC_STEP_R = "sync_step_r";
    public static final String SYNC_STEP_W = "sync_step_w";
    public static final String MSG = "msg";
    public static final String AGPS_R = "agps_r";
    public static final String AGPS_W = "agps_w";
    public static final String SHUTDOWN_R = "shutdown_r";
    public static final String SHUTDOWN_W = "shutdown_w";
    public static final String STEP_NOTIFY = "step_notify";
    public static final String SYNC_SLEEP_R = "sync_sleep_r";
    public static final String SYNC_SLEEP_W = "sync_sleep_w";
    public static final String RESET_R = "reset_r";
    public static final String RESET_W = "reset_w";
    public static final String SYNC_HEART_R = "sync_heart_r";
    public static final String SYNC_HEART_W = "sync_heart_w";
    public static final String SPORT_AIM_R = "sport_aim_r";
    public static final String SPORT_AIM_W = "sport_aim_w";
    public static final String CLOCK_R = "clock_r";
    public static final String CLOCK_W = "clock_w";
    public static final String LONG_REST_R = "long_rest_r";
    public static final String LONG_REST_W = "long_rest_w";
    public static final String MEDICINE_R = "medicine_r";
    public static final String MEDICINE_W = "medicine_w";
    public static final String LANGUAGE_R = "language_r";
    public static final String WEATHER = "weather";
    public static final String LANGUAGE_W = "language_w";
    public static final String USER_INFO_R = "user_info_r";
    public static final String USER_INFO_W = "user_info_w";
    public static final String SET_TIME_MODE_R = "set_time_mode_r";
    public static final String SET_TIME_MODE_W = "set_time_mode_w";
    public static final String VIBRATION_W = "vibration_w";
    public static final String HEART_NOTIFY = "heart_notify";
    public static final String WARN = "warn";
    public static final String FIND_PHONE_NOTIFY = "find_phone_notity";
    public static final String FIND_PHONE = "find_phone";
    public static final String GET_SETTINGS_R = "get_settings_r";
    public static final String TAKE_PHOTO_NOTIFY = "take_photo_notify";
    public static final String GET_SETTINGS_W = "get_settings_w";
    public static final String SETTINGS_NOTIFY = "settings_notify";
    public static final String LAST_CHARGE_R = "last_charge_r";
    public static final String LAST_CHARGE_W = "last_charge_w";
    public static final String SYNC_GPS_R = "sync_gps_r";
    public static final String SYNC_GPS_W = "sync_gps_w";
    public static final String FIRMWARE_REVISION = "firmware_revision";
    public static final String BATTERY_NOTITY ="battery_notity";
    public static final String MODEL = "model";

    public static final String SYNC_SPORT_HEART_R = "sync_sport_heart_r";
    public static final String SYNC_SPORT_HEART_W = "sync_sport_heart_w";
    public static final String SYNC_SPORT_R = "sync_sport_r";
    public static final String SYNC_SPORT_W = "sync_sport_w";
    public static final String TEST_R = "test_heart_r";
    public static final String TEST_W = "test_heart_w";
    public static final String SET_SCREEN_MODE_R = "set_screen_mode_r";
    public static final String SET_SCREEN_MODE_W = "set_screen_mode_w";
    public static final String SET_HEART_R = "set_heart_r";
    public static final String SET_HEART_W = "set_heart_w";
}
