/*
 * Builds short byte commands for a Bluetooth LE device and hands each one to mBleManager.a. Each
 * command is wrapped in a C together with a UUID string that BleConfig looks up by name. Most
 * commands also carry the caller's callback, while a few pass null. Listener setters and
 * cancellers forward to the a and b overloads of mBleManager, and Java picks the overload from the
 * listener's type. Connection, scan and reconnect calls forward straight through, and setDebugMode
 * installs a logger that appends to a file on a background thread.
 */
package com.norrifen.sdk.blesdk.external;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.norrifen.sdk.blesdk.base.C;
import com.norrifen.sdk.blesdk.base.callback.BleConnectionObserver;
import com.norrifen.sdk.blesdk.base.callback.IAutoReconnectListener;
import com.norrifen.sdk.blesdk.base.callback.ILeScanCallback;
import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;
import com.norrifen.sdk.blesdk.base.callback.IStopScanBleCallback;
import com.norrifen.sdk.blesdk.base.h;
import com.norrifen.sdk.blesdk.external.callback.AgpsAutoSyncListener;
import com.norrifen.sdk.blesdk.external.callback.BatteryVolumeNotifyLitener;
import com.norrifen.sdk.blesdk.external.callback.BrightenScreenOnHandUpCallback;
import com.norrifen.sdk.blesdk.external.callback.DfuModeCallback;
import com.norrifen.sdk.blesdk.external.callback.FindDeviceCallback;
import com.norrifen.sdk.blesdk.external.callback.FindPhoneListener;
import com.norrifen.sdk.blesdk.external.callback.GpsInfoCallback;
import com.norrifen.sdk.blesdk.external.callback.HeartRateCallback;
import com.norrifen.sdk.blesdk.external.callback.HeartRateNotifyListener;
import com.norrifen.sdk.blesdk.external.callback.LanguageCallback;
import com.norrifen.sdk.blesdk.external.callback.LastChargeCallback;
import com.norrifen.sdk.blesdk.external.callback.ReadFirmwareVersionCallback;
import com.norrifen.sdk.blesdk.external.callback.ReadModelCallback;
import com.norrifen.sdk.blesdk.external.callback.RealtimeHeartRateMonitorCallback;
import com.norrifen.sdk.blesdk.external.callback.ResetCallback;
import com.norrifen.sdk.blesdk.external.callback.ScreenModeCallback;
import com.norrifen.sdk.blesdk.external.callback.SetAlertClockCallback;
import com.norrifen.sdk.blesdk.external.callback.SetLongTimeSitCallback;
import com.norrifen.sdk.blesdk.external.callback.SetMedicineCallback;
import com.norrifen.sdk.blesdk.external.callback.SettingsCallback;
import com.norrifen.sdk.blesdk.external.callback.SettingsListener;
import com.norrifen.sdk.blesdk.external.callback.ShutdownCallback;
import com.norrifen.sdk.blesdk.external.callback.SleepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.SportAimSetCallback;
import com.norrifen.sdk.blesdk.external.callback.SportDataCallback;
import com.norrifen.sdk.blesdk.external.callback.SportHeartRateCallback;
import com.norrifen.sdk.blesdk.external.callback.StepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.StepNotifyListener;
import com.norrifen.sdk.blesdk.external.callback.StopFindDeviceNotifyListener;
import com.norrifen.sdk.blesdk.external.callback.StopTestHeartRateCallback;
import com.norrifen.sdk.blesdk.external.callback.StopTestPpgEcgCallback;
import com.norrifen.sdk.blesdk.external.callback.SyncTimeCallback;
import com.norrifen.sdk.blesdk.external.callback.TakePhotoListener;
import com.norrifen.sdk.blesdk.external.callback.TestListener;
import com.norrifen.sdk.blesdk.external.callback.TimeModeCallback;
import com.norrifen.sdk.blesdk.external.callback.UserInfoSetCallback;
import com.norrifen.sdk.blesdk.external.callback.VibrationCallback;
import com.norrifen.sdk.blesdk.external.callback.WarnListener;
import com.norrifen.sdk.blesdk.protocol.BleConfig;
import com.norrifen.sdk.blesdk.protocol.a.J;
import com.norrifen.sdk.blesdk.protocol.a_2;
import com.norrifen.sdk.blesdk.protocol.e;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance owns one mBleManager and one mAgpsUtil, while the static helpers need only a
 * Context and no instance.
 */
public class BlePresenter {
	private a_2 mAgpsUtil;
    private e mBleManager;
    /**
     * Kept only so openAgpsAutoSync can hand it to mAgpsUtil together with mBleManager.
     */
    private Context mContext;

    /**
     * Both collaborators are created eagerly, so a presenter is usable right after construction
     * and each presenter has its own mBleManager.
     */
    public BlePresenter(Context context)
    {
    	this.mContext = context;
    	this.mBleManager = new e(context);
    	this.mAgpsUtil = new a_2();
    }
	public static boolean isBleStateOn (Context context)
	{
		return h.b(context);
	}

	public static boolean isSupportBle(Context context)
	{
		return h.a(context);
	}
	
	/**
	 * Acts only when h.a(context) is true, the same test isSupportBle returns. Otherwise it does
	 * nothing and reports nothing.
	 */
	public static void openBle(Context context)
	{
		// The string "bluetooth" is the value of Context.BLUETOOTH_SERVICE, and enable() is asked
		// of the default adapter.
		if (h.a(context))
			((BluetoothManager)context.getSystemService("bluetooth")).getAdapter().enable();
	}
    
    /**
     * Counterpart of setAutoReconnect, which hands its listener to mBleManager.a.
     */
    public void cancelAutoReconnect()
    {
    	this.mBleManager.d();
    }

    /**
     * Every cancel method here forwards to an overload of mBleManager.b and every matching set
     * method to mBleManager.a, so a listener must be cancelled through the method taking its own
     * type.
     */
    public void cancelBatteryVolumeNotifyListener(BatteryVolumeNotifyLitener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelFindPhoneListener(FindPhoneListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelHeartRateNotifyListener(HeartRateNotifyListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelSettingsListener(SettingsListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelStepNotifyListener(StepNotifyListener listener)
    {
    	this.mBleManager.b(listener);
    }
    
    public void cancelStopFindDeviceNotifyListener(StopFindDeviceNotifyListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelTakePhotoListener(TakePhotoListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelTestListener(TestListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void cancelWarnListener(WarnListener listener)
    {
    	this.mBleManager.b(listener);
    }

    public void closeAgpsAutoSync()
    {
    	this.mAgpsUtil.a();
    }

    /**
     * Passes the address and monitor straight through; the result of the attempt is left to the
     * monitor.
     */
    public void connect(String address, IOperationMonitor monitor)
    {
    	this.mBleManager.a(address, monitor);
    }

    /**
     * The only synchronized method here: it locks this presenter, so concurrent disconnects on one
     * instance are serialized, but no other method waits on that lock.
     */
    public synchronized void disconnect()
    {
    	this.mBleManager.c();
    }

    /**
     * The mode is truncated to its low 8 bits, e.g. mode 1 gives the two bytes {61, 1}.
     */
    public void findDevice(int mode, FindDeviceCallback callback)
    {
    	byte[] data = new byte[2];
    	data[0] = 61;
    	data[1] = (byte) mode;
    	this.mBleManager.a(new C(BleConfig.getUuid("find_device_w"), data, 16, callback));
    }

    public int getConnectState()
    {
    	return this.mBleManager.a();
    }

    public String getManageAddress()
    {
    	return this.mBleManager.e();
    }

    /**
     * Same two-byte layout as findDevice: a fixed leading byte, then the type truncated to one
     * byte.
     */
    public void getSettings(int type, SettingsCallback callback)
    {
    	e bleManager = this.mBleManager;
    	byte[] data = new byte[2];
    	data[0] = 98;
    	data[1] = (byte)type;
    	bleManager.a(new C(BleConfig.getUuid("get_settings_w"), data, 16, callback));
    }

    public boolean isConnected()
    {
    	return this.mBleManager.b();
    }

    public void openAgpsAutoSync(boolean enable, AgpsAutoSyncListener listener)
    {
    	this.mAgpsUtil.a(this.mBleManager, this.mContext, enable, listener);
    }

    /**
     * Uses the C constructor that takes no data array, with 0 where write commands pass 16;
     * readModelName does the same.
     */
    public void readFirmwareVersion(ReadFirmwareVersionCallback callback)
    {
    	this.mBleManager.a(new C(BleConfig.getUuid("firmware_revision"), 0, callback));
    }

    public void readModelName(ReadModelCallback callback)
    {
    	this.mBleManager.a(new C(BleConfig.getUuid("model"), 0, callback));
    }

    public void registerBleConnectionObserver(BleConnectionObserver observer)
    {
    	this.mBleManager.a(observer);
    }

    /**
     * A one-byte command with only the leading byte; requestLastCharge, reset, setDfuMode and
     * shutdown follow this pattern.
     */
    public void requestLastCharge(LastChargeCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 100;
    	this.mBleManager.a(new C(BleConfig.getUuid("last_charge_w"), data, 16, callback));
    }

    public void reset(ResetCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 43;
    	this.mBleManager.a(new C(BleConfig.getUuid("reset_w"), data, 16, callback));
    }

    public void sendMessage(int type, String message)
    {
    	try
		  {
			// Length and slicing are counted in UTF-8 bytes, so a multi-byte character can be
			// split across two packets.
			byte[] bytes = message.getBytes("utf-8");
			int offset = 0;
			int tempLength = bytes.length;
			// The text is sent in packets of a 5-byte header plus up to 15 payload bytes
			while (offset < tempLength) {
				// Worked example: a 40-byte message gives packets of 20, 20 and 15 bytes, carrying
				// 15, 15 and 10 payload bytes.
				byte[] packet = new byte[5 + (Math.min(15 + offset, tempLength) - offset)];
				packet[0] = 57;
				packet[1] = (byte) type;
				// Total byte length as big-endian 16 bits, repeated in every packet; only the low
				// 16 bits survive the casts.
				packet[2] = (byte) (tempLength >>> 8);
				packet[3] = (byte) tempLength;
				// Packet sequence number 0, 1, 2, … as one byte, so it wraps after 256 packets.
				packet[4] = (byte) (offset / 15);
				for (int k = 5; k < packet.length; ++k) 
					packet[k] = bytes[offset + k - 5];
				offset += 15;
				// Each packet is queued as its own C with no callback; an empty message sends
				// nothing, and a null message throws before any packet is built.
				this.mBleManager.a(new C(BleConfig.getUuid("msg"), packet, 16, null));
			}
		  }
		catch (UnsupportedEncodingException exception)
		  {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			exception.printStackTrace();
		}
    }

    /**
     * A ten-byte command: enable flag, index, date, time, repeat and type, each truncated to one
     * byte.
     */
    public void setAlarmClock(boolean enable, int index, int year, int month, int day, int hour, int minute, byte repeat, int type, SetAlertClockCallback callback)
    {
    	byte[] data = new byte[10];
    	data[0] = 48;
    	data[1] = (byte) (enable ? 1 : 0);
    	data[2] = (byte) index;
    	// 255 is passed through unchanged, other years are sent relative to 2015
    	data[3] = (byte) (year != 255 ? year - 2015 : year);
    	data[4] = (byte)month;
    	data[5] = (byte)day;
    	data[6] = (byte)hour;
    	data[7] = (byte)minute;
    	// The repeat byte is copied as given, with no conversion.
    	data[8] = repeat;
    	data[9] = (byte)type;
    	this.mBleManager.a(new C(BleConfig.getUuid("clock_w"), data, 16, callback));
    }

    public void setAutoReconnect(IAutoReconnectListener listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setBatteryVolumeNotifyListener(BatteryVolumeNotifyLitener listener)
    {
    	this.mBleManager.a(listener);
    }

    /**
     * Enable flag, then start and end of the time window as hour and minute bytes in that order.
     */
    public void setBrightenScreenOnHandUp(boolean enable, int startHour, int startMinute, int endHour, int endMinute, BrightenScreenOnHandUpCallback callback)
    {
    	byte[] data = new byte[6];
    	data[0] = 41;
    	data[1] = (byte) (enable ? 1 : 0);
    	data[2] = (byte) startHour;
    	data[3] = (byte) startMinute;
    	data[4] = (byte) endHour;
    	data[5] = (byte) endMinute;
    	this.mBleManager.a(new C(BleConfig.getUuid("up_wrist_w"), data, 16, callback));
    }

    /**
     * Fire-and-forget: no callback is passed, so the caller gets no result.
     */
    public void setCameraMode(boolean enable)
    {
    	byte[] data = new byte[2];
    	data[0] = 46;
    	data[1] = (byte) (enable ? 1 : 0);
    	this.mBleManager.a(new C(BleConfig.getUuid("camera_mode"), data, 16, null));
    }

    /**
     * Every message given to the installed logger's log method is appended to the file at path,
     * trimming it first when it has grown to maxLength bytes.
     */
    public void setDebugMode(final String path, final long maxLength)
    {
    	this.mBleManager.a(new com.norrifen.sdk.blesdk.protocol.a.e() 
    	{
    		// A single worker thread per call of setDebugMode runs the writes in the order log was
    		// called and keeps file I/O off the caller's thread.
    		Executor executor = Executors.newSingleThreadExecutor();
    		public void log(final String message)
    		{
    			this.executor.execute(new Runnable()
      	        {
      	          public void run()
      	          {
      	            File file = new File(path);
      	            try
      	            {
      	              File parentDir = file.getParentFile();
      	              String str = "";
      	              // Missing parent folders and the file itself are created on first use.
      	              if (parentDir != null && !parentDir.exists())
      	                file.getParentFile().mkdirs();
      	              if (!file.exists())
      	                file.createNewFile();
      	              // Once the log reaches the limit, keep only its last 1024 characters
      	              if (file.length() >= maxLength)
      	              {
      	                FileReader lengthReader = new FileReader(file);
      	                // This reader is used only to count characters: skip returns how many it
      	                // could pass over, giving l.
      	                long l = lengthReader.skip(file.length());
      	                lengthReader.close();
      	                FileReader tailReader = new FileReader(file);
      	                // Positions the second reader so that at most the last 1024 characters
      	                // remain, e.g. l = 5000 skips 3976.
      	                tailReader.skip(l - Math.min(1024L, l));
      	                char[] tail = new char[(int)Math.min(1024L, l)];
      	                tailReader.read(tail);
      	                tailReader.close();
      	                str = new String(tail);
      	                // The file is emptied by recreating it, and the kept tail is written back
      	                // ahead of the new message.
      	                file.delete();
      	                file.createNewFile();
      	              }
      	              RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
      	              // Seeking to the current length makes the write an append.
      	              randomAccessFile.seek(randomAccessFile.length());
      	              StringBuilder builder = new StringBuilder(str);
      	              String line = builder.append(message).append("\r\n").toString();
      	              // Encoded with the platform default charset, while the size check counts
      	              // bytes on disk.
      	              randomAccessFile.write(line.getBytes());
      	              randomAccessFile.close();
      	              return;
      	            }
      	            catch (IOException exception)
      	            {
      	              // A failed write is only logged; that message is dropped and later messages
      	              // are still attempted.
      	              Log.d("aaa", "error=" + exception.toString());
      	              exception.printStackTrace();
      	            }
      	          }
      	        });
    		}
    		});
    }

    public void setDfuMode(DfuModeCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 15;
    	this.mBleManager.a(new C(BleConfig.getUuid("dfu_w"), data, 16, callback));
    }

    public void setFindPhoneListener(FindPhoneListener listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setHeartRateNotifyListener(HeartRateNotifyListener listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setLanguage(int language, LanguageCallback callback)
    {
    	byte[] data = new byte[2];
    	data[0] = 42;
    	data[1] = (byte) language;
    	this.mBleManager.a(new C(BleConfig.getUuid("language_w"), data, 16, callback));
    }

    /**
     * The interval goes big-endian in two bytes, e.g. 90 becomes 0x00, 0x5A, followed by the start
     * and end of the window.
     */
    public void setLongTimeSit(int interval, int startHour, int startMinute, int endHour, int endMinute, SetLongTimeSitCallback callback)
    {
    	e bleManager = this.mBleManager;
    	byte[] data = new byte[7];
    	data[0] = 54;
    	data[1] = (byte)(interval >>> 8);
    	data[2] = (byte)interval;
    	data[3] = (byte)startHour;
    	data[4] = (byte)startMinute;
    	data[5] = (byte)endHour;
    	data[6] = (byte)endMinute;
    	bleManager.a(new C(BleConfig.getUuid("long_rest_w"), data, 16, callback));
    }

    public void setLongTimeSit(int interval, SetLongTimeSitCallback callback)
    {
    	// Sends an all-zero window of 0:00 to 0:00 with the given interval.
    	setLongTimeSit(interval, 0, 0, 0, 0, callback);
    }

    public void setMedicine(boolean enable, int index, int hour1, int minute1, int hour2, int minute2, int hour3, int minute3, SetMedicineCallback callback) {
		
		e bleManager = this.mBleManager;
		// The start date is always today from the device clock rather than a parameter, with the
		// year counted from 2015.
		Calendar calendar = Calendar.getInstance();
		byte year = (byte) (calendar.get(1) - 2015);
		// Calendar months start at 0, so one is added, e.g. March becomes 3.
		byte month = (byte) (1 + calendar.get(2));
		byte day = (byte) calendar.get(5);
		byte[] data;
		// -1 marks an unused time; byte 3 holds how many times are set
		if (hour2 == -1) {
			data = new byte[9];
			data[0] = 51;
			data[1] = ((byte) (enable ? 1 : 0));
			data[2] = ((byte) index);
			data[3] = 1;
			data[4] = year;
			data[5] = month;
			data[6] = day;
			data[7] = ((byte) hour1);
			data[8] = ((byte) minute1);
		} else if (hour3 == -1) {
			// Worked example: hour2 = 8 and hour3 = -1 gives 11 bytes with count 2. Once hour2 is
			// -1, hour3 is ignored, whatever its value.
			data = new byte[11];
			data[0] = 51;
			data[1] = ((byte) (enable ? 1 : 0));
			data[2] = ((byte) index);
			data[3] = 2;
			data[4] = year;
			data[5] = month;
			data[6] = day;
			data[7] = ((byte) hour1);
			data[8] = ((byte) minute1);
			data[9] = ((byte) hour2);
			data[10] = ((byte) minute2);
		} else {
			data = new byte[13];
			data[0] = 51;
			data[1] = ((byte) (enable ? 1 : 0));
			data[2] = ((byte) index);
			data[3] = 3;
			data[4] = year;
			data[5] = month;
			data[6] = day;
			data[7] = ((byte) hour1);
			data[8] = ((byte) minute1);
			data[9] = ((byte) hour2);
			data[10] = ((byte) minute2);
			data[11] = ((byte) hour3);
			data[12] = ((byte) minute3);
		}
		// All three layouts go to the same key; only their length and the count byte differ.
		bleManager.a(new C(BleConfig.getUuid("medicine_w"), data, 16, callback));
		
	}

    /**
     * The byte order puts low before high, the reverse of the parameter order; interval and
     * duration each take two big-endian bytes.
     */
    public void setRealtimeHeartRateMonitor(int interval, int high, int low, int duration, RealtimeHeartRateMonitorCallback callback)
    {
    	e bleManager = this.mBleManager;
    	byte[] data = new byte[7];
    	data[0] = 75;
    	data[1] = (byte)(interval >>> 8);
		data[2] = (byte)interval;
		data[3] = (byte)low;
		data[4] = (byte)high;
		data[5] = (byte)(duration >>> 8);
		data[6] = (byte)duration;
		bleManager.a(new C(BleConfig.getUuid("set_heart_w"), data, 16, callback));
	    }

    public void setScreenMode(int mode, ScreenModeCallback callback)
    {
    	byte[] data = new byte[2];
    	data[0] = 45;
    	data[1] = (byte) mode;
    	this.mBleManager.a(new C(BleConfig.getUuid("set_screen_mode_w"), data, 16, callback));
    }

    public void setSettingsListener(SettingsListener listener)
    {
    	this.mBleManager.a(listener);
    }

    /**
     * The five-byte array passes to h.a with aim and offset 1, leaving bytes 1 to 4 after the
     * leading 36.
     */
    public void setSportAim(int aim, SportAimSetCallback callback)
    {
    	e bleManager = this.mBleManager;
    	byte[] data = new byte[5];
    	data[0] = 36;
    	h.a(aim, data, 1);
    	bleManager.a(new C(BleConfig.getUuid("sport_aim_w"), data, 16, callback));
    }

    public void setStepNotifyListener(StepNotifyListener listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setStopFindDeviceNotifyListener(StopFindDeviceNotifyListener listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setTakePhotoListener(TakePhotoListener listener)
    {
    	this.mBleManager.a(listener);
    }

    /**
     * Takes a J, while cancelTestListener takes a TestListener, so the two reach different
     * overloads of mBleManager.
     */
    public void setTestListener(J listener)
    {
    	this.mBleManager.a(listener);
    }

    public void setTimeMode(int mode, TimeModeCallback callback)
    {
    	byte[] data = new byte[2];
    	data[0] = 44;
    	data[1] = (byte) mode;
    	this.mBleManager.a(new C(BleConfig.getUuid("set_time_mode_w"), data, 16, callback));
    }

    /**
     * Layout: leading byte, type byte, then value passed to h.a at offset 2, which leaves bytes 2
     * to 5.
     */
    public void setUserInfo(int type, int value, UserInfoSetCallback callback)
    {
    	e bleManager = this.mBleManager;
    	byte[] data = new byte[6];
    	data[0] = 33;
    	data[1] = (byte) type;
    	h.a(value, data, 2);
    	bleManager.a(new C(BleConfig.getUuid("user_info_w"), data, 16, callback));
    }

    /**
     * Duration in two big-endian bytes, e.g. 300 becomes {37, 1, 44}.
     */
    public void setVibration(int duration, VibrationCallback callback)
    {
    	byte[] data = new byte[3];
    	data[0] = 37;
    	data[1] = (byte)(duration >>> 8);
    	data[2] = (byte)duration;
    	this.mBleManager.a(new C(BleConfig.getUuid("vibration_w"), data, 16, callback));
    }

    public void setWarnListener(WarnListener listener)
    {
    	this.mBleManager.a(listener);
    }

    /**
     * No callback. A negative temperature is sent in two's complement, e.g. -5 becomes 0xFB;
     * values outside -128 to 255 lose their high bits.
     */
    public void setWeather(int weather, int temperature)
    {
    	byte[] data = new byte[3];
    	data[0] = 47;
    	data[1] = (byte)weather;
    	data[2] = (byte)temperature;
    	this.mBleManager.a(new C(BleConfig.getUuid("weather"), data, 16, null));
    }

    public void shutdown(ShutdownCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 38;
    	this.mBleManager.a(new C(BleConfig.getUuid("shutdown_w"), data, 16, callback));
    }

    /**
     * Uses the ILeScanCallback overload of mBleManager.a; stopScanBle needs the same callback
     * object.
     */
    public void startScanBle(ILeScanCallback callback)
    {
      this.mBleManager.a(callback);
    }

    /**
     * The start and stop test methods share the test_heart_w key and differ only in the leading
     * byte; the start methods and stopTestBreathe pass no callback.
     */
    public void startTestBreathe()
    {
    	byte[] data = new byte[1];
    	data[0] = 68;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, null));
    }

    public void startTestHeartRate()
    {
    	byte[] data = new byte[1];
    	data[0] = 64;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, null));
    }

    public void startTestPpgEcg()
    {
    	byte[] data = new byte[1];
    	data[0] = 73;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, null));
    }

    /**
     * Shares the clock_w key with setAlarmClock but sends only the one leading byte.
     */
    public void stopAlarmClockWarn()
    {
    	byte[] data = new byte[1];
    	data[0] = 50;
    	this.mBleManager.a(new C(BleConfig.getUuid("clock_w"), data, 16, null));
    }

    /**
     * data[1] is never assigned, so the second byte is 0 from array initialisation.
     */
    public void stopFindPhone()
    {
    	e bleManager = this.mBleManager;
    	String uuid = BleConfig.getUuid("find_phone");
    	byte[] data = new byte[2];
    	data[0] = 20;
    	bleManager.a(new C(uuid, data, 16, null));
    }

    public void stopLongTimeSitWarn()
    {
    	byte[] data = new byte[1];
    	data[0] = 56;
    	this.mBleManager.a(new C(BleConfig.getUuid("long_rest_w"), data, 16, null));
    }

    /**
     * Shares the medicine_w key with setMedicine, sent as one byte with no callback.
     */
    public void stopMedicineWarn()
    {
    	byte[] data = new byte[1];
    	data[0] = 53;
    	this.mBleManager.a(new C(BleConfig.getUuid("medicine_w"), data, 16, null));
    }

    public void stopScanBle(ILeScanCallback scanCallback, IStopScanBleCallback stopCallback)
    {
    	this.mBleManager.a(scanCallback, stopCallback);
    }

    public void stopTestBreathe()
    {
    	byte[] data = new byte[1];
    	data[0] = 69;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, null));
    }

    /**
     * Unlike the other test stops, this one hands its callback on.
     */
    public void stopTestHeartRate(StopTestHeartRateCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 65;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, callback));
    }

    public void stopTestPpgEcg(int value1, int value2, StopTestPpgEcgCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 74;
    	this.mBleManager.a(new C(BleConfig.getUuid("test_heart_w"), data, 16, callback));
    }

    public void syncGpsInfo(GpsInfoCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 112;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_gps_w"), data, 16, callback));
    }

    /**
     * Each sync method sends one fixed byte to its own key and leaves the returned data to its
     * callback.
     */
    public void syncHistoricalHeartRate(HeartRateCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 88;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_heart_w"), data, 16, callback));
    }

    public void syncSleepData(SleepDataCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 84;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_sleep_w"), data, 16, callback));
    }

    public void syncSportData(SportDataCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 92;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_sport_w"), data, 16, callback));
    }

    public void syncSportHeartRate(SportHeartRateCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 102;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_sport_heart_w"), data, 16, callback));
    }

    public void syncStepData(StepDataCallback callback)
    {
    	byte[] data = new byte[1];
    	data[0] = 80;
    	this.mBleManager.a(new C(BleConfig.getUuid("sync_step_w"), data, 16, callback));
    }

    public void syncTime(SyncTimeCallback callback)
    {
    	e bleManager = this.mBleManager;
    	Calendar calendar = Calendar.getInstance();
    	byte[] data = new byte[7];
    	data[0] = 32;
    	// Year is counted from 2015, as in setMedicine and setAlarmClock.
    	data[1] = (byte)(calendar.get(1) - 2015);
    	data[2] = (byte)(1 + calendar.get(2));
    	data[3] = (byte)calendar.get(5);
    	// Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so the hour is on a
    	// 24-hour clock.
    	data[4] = (byte)calendar.get(11);
    	data[5] = (byte)calendar.get(12);
    	data[6] = (byte)calendar.get(13);
    	bleManager.a(new C(BleConfig.getUuid("time_w"), data, 16, callback));
    }

    /**
     * Counterpart of registerBleConnectionObserver; pass the same observer object that was
     * registered.
     */
    public void unregisterBleConnectionObserver(BleConnectionObserver observer)
    {
    	this.mBleManager.b(observer);
    }
}
