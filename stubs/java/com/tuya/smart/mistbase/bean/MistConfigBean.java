// Stand-in for the Tuya mist module's page style configuration (no field of it is read here).
package com.tuya.smart.mistbase.bean;

public class MistConfigBean {
}
