/*
 * Fills the cpuArch field of the given DeviceInfo from AppUtils.getCpuArch and logs the reported
 * cost. The result is kept in that field, so compute returns null.
 */
package com.torbetra.comm.util2;

import com.torbetra.comm.callback.TimedTask;

class CpuArchTask extends TimedTask {

    final DeviceInfo deviceInfo;

    CpuArchTask(DeviceInfo info) {
        this.deviceInfo = info;
    }

    @Override public Object compute() {
        deviceInfo.cpuArch = AppUtils.getCpuArch();
        return null;
    }

    @Override public void onComputed(Object object, long cost) {
        Logger.logWithTag("Wind", "get cpu arch cost", cost + "");
    }
}
