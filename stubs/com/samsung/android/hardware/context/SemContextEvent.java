/*
 * Stand-in for the vendor framework's com.samsung.android.hardware.context.SemContextEvent (one
 * event of the sensor hub's context service; not served by any registry): the service that sent
 * it (semContext.getType()) and, for device position events, the position.
 */
package com.samsung.android.hardware.context;

public class SemContextEvent {
    public final SemContext semContext;
    private final DevicePositionContext devicePositionContext;

    public SemContextEvent(int type, int position) {
        this.semContext = new SemContext(type);
        this.devicePositionContext = new DevicePositionContext(position);
    }

    public DevicePositionContext getDevicePositionContext() {
        return devicePositionContext;
    }

    public static class SemContext {
        private final int type;

        public SemContext(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class DevicePositionContext {
        private final int position;

        public DevicePositionContext(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
