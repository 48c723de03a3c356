// Stand-in for Android-PickerView's wheelview module (com.contrarywind:wheelview), not served by any
// registry: told which item a wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
