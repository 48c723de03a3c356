// Stand-in for Android-PickerView's wheelview module (com.contrarywind:wheelview), not served by any
// registry: an item that tells a wheel what text to show for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
