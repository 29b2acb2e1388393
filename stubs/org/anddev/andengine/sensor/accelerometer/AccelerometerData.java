/* Stand-in for the engine's accelerometer reading; there is no sensor here. */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
}
