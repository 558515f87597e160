/*
 * Application class that inherits BaseApplication's version and directory caching unchanged.
 */
package com.syvovex.wifienhancer;

import com.syvovex.app.BaseApplication;

public class AppApplication extends BaseApplication {

}
