/*
 * Keeps the newest pressure reading in a static field: init registers one shared listener whose
 * callback overwrites the field, and getPointPressure returns whatever was written last.
 */
package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 平台系统：游戏需要的设备读数
 */
public class PlatformSystem {

	private static float pointPressure = 0f;

	private static final SensorEventListener pressureListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// For a pressure sensor, values[0] is the air pressure in hPa; MainTest sends 1013 and
			// reads 1013 back.
			pointPressure = event.values[0];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Listens to the pressure sensor, where the device has one.
	 */
	public static void init(Activity act) {
		SensorManager sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		// A device without the sensor registers nothing and keeps reading 0.
		if (sensor != null) {
			sensorManager.registerListener(pressureListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * The last pressure sensor reading, 0 before any (or without a sensor).
	 */
	public static float getPointPressure() {
		return pointPressure;
	}
}
