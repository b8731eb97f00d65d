/*
 * Lazily created singleton holding one boolean flag that reads false until setConfig stores a
 * value; getInstance returns the same object on every later call.
 */
package com.lanvoro.im.sdk.lib.model.tool;

public class Config {

    //唯一、静态的Config实例引用
    private static Config _config = null;
    private boolean _isConfig = false;

    //唯一获得Config实例的方法
    public static Config getInstance() {
        //"懒汉式"
        if (_config == null) {
            _config = new Config();
        }
        return _config;
    }


    public void setConfig(boolean isConfig) {
        this._isConfig = isConfig;
    }

    public boolean getConfig() {
        return _isConfig;
    }


}
