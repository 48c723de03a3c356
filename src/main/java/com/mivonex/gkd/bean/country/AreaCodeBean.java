/*
 * Area code entry whose public mutable fields are all strings. Its only constructor takes enName
 * first and fisrtSpell last, an order that differs from the field order. isHot is a String, not a
 * boolean.
 */
package com.mivonex.gkd.bean.country;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AreaCodeBean implements Serializable {
    public String isHot;         //是否为热门
    public String name;         //城市名
    public String region;         //区号
    public String fisrtSpell;    //城市首字母
    public String pinyinName;    //拼音
    public String enName;       //英文名

    public AreaCodeBean(String enName, String name, String pinyinName, String region, String isHot, String fisrtSpell) {
        this.enName = enName;
        this.name = name;
        this.pinyinName = pinyinName;
        this.region = region;
        this.isHot = isHot;
        this.fisrtSpell = fisrtSpell;
    }
}
