package com.torbetra.comm.util2;

import java.util.Objects;

/**
 * Holds the DeviceInfo instance built from AppIdentityHolder.instance when the class is
 * initialized.
 */
class DeviceInfoHolder {

    static DeviceInfo deviceInfo =
            new DeviceInfo(Objects.requireNonNull(AppIdentityHolder.instance));
}
