package kr.teltevex.vibration;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.DecimalFormat;

/**
 * 가속도 센서 변화를 처리하기 위한 리스너 클래스
 */
final class AccelerometerListener implements SensorEventListener {
	
	final LevelMeter meter;
	DeltaFilter[] filters; // [x, y, z] need filter for x, y, z axis
	float values[];		// [x, y, z] 
	float magnitude;
	long lastUpdateTime;
	long timeInterval;
	
	/**
	 * 가속도 센서 값이 바뀔때 처리할 작업을 구현한 함수
	 */
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		// Each axis has its own filter, so the filter state stays separate for x, y and z.
		values[0] = DeltaFilter.filter(filters[0], event.values[0]);
		values[1] = DeltaFilter.filter(filters[1], event.values[1]);
		values[2] = DeltaFilter.filter(filters[2], event.values[2]);
		
		float value = (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
		
		// Vector lengths add up until the 100 ms window closes.
		magnitude += value;

		long now = System.currentTimeMillis();
		long elapsed = now - lastUpdateTime;
		// This leaves lastUpdateTime equal to now.
		lastUpdateTime += elapsed;
		timeInterval += elapsed;
		
		// 0.1초에 한번씩 데시벨 값 업데이트
		if (timeInterval >= 100)
		{
			// Sum per second: ten readings of 9.8 over 100 ms give 98 * 1000 / 100 = 980.
			meter.level = magnitude * 1000 / timeInterval;
			if (SmartVibration.calibrationRequested && DialogVibration.levelTextView != null) 
			{
				// The calibration dialog shows the raw value, taken before the log scaling.
				int rawLevel = (int) meter.level;
				DialogVibration.levelTextView.setText(rawLevel < 1000 ? Integer.toString(rawLevel) 
						: new DecimalFormat("#,###").format(rawLevel));
				DialogVibration.calibrationTextView.setText(String.format("%s %d = (%d %s%d)",
						meter.context.getString(R.string.vibration_db2),
						SmartVibration.calibration + 30, 30, (SmartVibration.calibration >= 0 ? "+" : ""),
						SmartVibration.calibration));
			}
			
			// Calibration Function
			meter.level = (float) (Math.log10(meter.level + 1) * (SmartVibration.calibration + 30)) + SmartVibration.baseline;
			
			if (meter.level > 127) {
				meter.level = 127;
			} else if (meter.level < 0) {
				meter.level = 0;
			}
			
			// The alarm and the view are updated only while the view is running (not paused).
			if (meter.view != null && meter.view.running)
			{
				if (SmartVibration.alarmVibration && meter.level >= SmartVibration.beepLevel && meter.alarm != null)
					meter.alarm.trigger();
				meter.view.setValue(meter.level);
				meter.view.postInvalidate();
			}
			// The window is reset so the next level uses only new readings.
			timeInterval = 0;
			magnitude = 0;
		}

	}

	/**
	 * SensorEventListener 구현
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}

	/**
	 * 생성자
	 */
	AccelerometerListener(LevelMeter meter) {
		this.meter = meter;
		this.filters = new DeltaFilter[] { new DeltaFilter(), new DeltaFilter(), new DeltaFilter() };
		this.values = new float[3];		
		magnitude = 0;		
		lastUpdateTime = System.currentTimeMillis();
		timeInterval = 0;
	}
}
