/*
 * Holds a name and a list of city strings. The picker library reads the name as this item's
 * display text through getPickerViewText.
 */
package com.mivonex.gkd.bean;

import androidx.annotation.Keep;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

@Keep
public class JsonBean implements IPickerViewData {

    private String name;
    private List<String> city;

    public List<String> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name as stored, so a null name reaches the picker as null.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public void setCityList(List<String> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
