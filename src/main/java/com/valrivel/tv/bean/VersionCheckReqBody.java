/*
 * Version-check request body adding device fields to the base ones; model and platform are always
 * "tv" and the OS version comes from the running device.
 */
package com.valrivel.tv.bean;

import android.os.Build;

public class VersionCheckReqBody extends BaseReqBody {

    private String model;
    private String osVersion;
    private String platform;
    private String version;

    public String getModel() {
        return "tv";
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        // Android API level as text, e.g. SDK_INT 28 gives "28"; the setter's field is ignored.
        return "" + Build.VERSION.SDK_INT;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlatform() {
        return "tv";
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
