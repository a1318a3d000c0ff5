package com.miui.powerkeeper.provider;

import java.io.Serializable;

/** Stand-in for MIUI's power keeper class (not served): the user config handed to its screen. */
public class UserConfigureHelper implements Serializable {
    private String packageName;
    private String bgData;
    private String miuiSuggest;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBgData(String bgData) {
        this.bgData = bgData;
    }

    public void setMiuiSuggest(String miuiSuggest) {
        this.miuiSuggest = miuiSuggest;
    }
}
