/*
 * Collects a device description: brand, model, identifiers, version strings, operator, source,
 * way, environment, a city code and name, and a latitude and longitude. Every field is a reference
 * type, so any of them can be null. lat and lng are boxed Double, so an unknown position stays
 * null rather than 0.0. The no-argument constructor goes through the mask constructor with every
 * bit set, and the setters can then fill in values one at a time.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class DeviceInfoBean
{
  private String appVersion;
  private String brand;
  private String cityName;
  private String citycode;
  private String deviceId;
  private String environment;
  private String imei;
  private String jpushAppKeySecret;
  /**
   * Boxed so that null can mean no position; the constructor and setters store any value without a
   * range check.
   */
  private Double lat;
  private Double lng;
  private String model;
  private String operator;
  private String source;
  private String version;
  private String way;
  
  public DeviceInfoBean()
  {
    // 32767 is 0x7FFF, which covers bits 0 to 14, one per parameter, so all fifteen fields start
    // null; the nulls passed alongside it are never read.
    this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null);
  }
  
  /**
   * Parameter order differs from field order. For example, lat comes before lng and citycode
   * before cityName. Most neighbouring parameters are String, so a swapped pair still compiles.
   */
  public DeviceInfoBean(String brand, String model, String way, String environment, String imei, String operator, String source, String version, Double lat, Double lng, String citycode, String cityName, String deviceId, String appVersion, String jpushAppKeySecret)
  {
    this.brand = brand;
    this.model = model;
    this.way = way;
    this.environment = environment;
    this.imei = imei;
    this.operator = operator;
    this.source = source;
    this.version = version;
    this.lat = lat;
    this.lng = lng;
    this.citycode = citycode;
    this.cityName = cityName;
    this.deviceId = deviceId;
    this.appVersion = appVersion;
    this.jpushAppKeySecret = jpushAppKeySecret;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public DeviceInfoBean(String brand, String model, String way, String environment, String imei, String operator, String source, String version, Double lat, Double lng, String citycode, String cityName, String deviceId, String appVersion, String jpushAppKeySecret, int mask, DefaultConstructorMarker marker)
  {
    // Bit values double along the parameter list, from 1 for brand to 0x4000 for
    // jpushAppKeySecret. Example: mask 0x300 nulls only lat and lng and keeps the thirteen
    // strings.
    this((mask & 1) != 0 ? null : brand, (mask & 2) != 0 ? null : model, (mask & 4) != 0 ? null : way, (mask & 8) != 0 ? null : environment, (mask & 0x10) != 0 ? null : imei, (mask & 0x20) != 0 ? null : operator, (mask & 0x40) != 0 ? null : source, (mask & 0x80) != 0 ? null : version, (mask & 0x100) != 0 ? null : lat, (mask & 0x200) != 0 ? null : lng, (mask & 0x400) != 0 ? null : citycode, (mask & 0x800) != 0 ? null : cityName, (mask & 0x1000) != 0 ? null : deviceId, (mask & 0x2000) != 0 ? null : appVersion, (mask & 0x4000) != 0 ? null : jpushAppKeySecret);
  }
  
  public final String getAppVersion()
  {
    return this.appVersion;
  }
  
  public final String getBrand()
  {
    return this.brand;
  }
  
  public final String getCityName()
  {
    return this.cityName;
  }
  
  public final String getCitycode()
  {
    return this.citycode;
  }
  
  public final String getDeviceId()
  {
    return this.deviceId;
  }
  
  public final String getEnvironment()
  {
    return this.environment;
  }
  
  public final String getImei()
  {
    return this.imei;
  }
  
  public final String getJpushAppKeySecret()
  {
    return this.jpushAppKeySecret;
  }
  
  public final Double getLat()
  {
    return this.lat;
  }
  
  public final Double getLng()
  {
    return this.lng;
  }
  
  public final String getModel()
  {
    return this.model;
  }
  
  public final String getOperator()
  {
    return this.operator;
  }
  
  public final String getSource()
  {
    return this.source;
  }
  
  public final String getVersion()
  {
    return this.version;
  }
  
  public final String getWay()
  {
    return this.way;
  }
  
  public final void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }
  
  public final void setBrand(String brand)
  {
    this.brand = brand;
  }
  
  public final void setCityName(String cityName)
  {
    this.cityName = cityName;
  }
  
  public final void setCitycode(String citycode)
  {
    this.citycode = citycode;
  }
  
  public final void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public final void setEnvironment(String environment)
  {
    this.environment = environment;
  }
  
  public final void setImei(String imei)
  {
    this.imei = imei;
  }
  
  public final void setJpushAppKeySecret(String jpushAppKeySecret)
  {
    this.jpushAppKeySecret = jpushAppKeySecret;
  }
  
  public final void setLat(Double lat)
  {
    this.lat = lat;
  }
  
  public final void setLng(Double lng)
  {
    this.lng = lng;
  }
  
  public final void setModel(String model)
  {
    this.model = model;
  }
  
  public final void setOperator(String operator)
  {
    this.operator = operator;
  }
  
  public final void setSource(String source)
  {
    this.source = source;
  }
  
  public final void setVersion(String version)
  {
    this.version = version;
  }
  
  public final void setWay(String way)
  {
    this.way = way;
  }
}
