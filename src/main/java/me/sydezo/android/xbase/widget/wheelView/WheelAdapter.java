package me.sydezo.android.xbase.widget.wheelView;

import java.util.List;
import java.util.Map;

/**
 * Items of a WheelView. Each item is usually a map, shown by the value under the text key (for
 * example "name"); an item that is not a map, or any item while no key is set, is shown by its
 * toString.
 */
public class WheelAdapter<T> {

    private List<T> items;

    private String textKey;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The text the wheel shows for the item at index; "" for a missing value.
     */
    public String getItemText(int index) {
        Object item = items.get(index);
        if (textKey != null && item instanceof Map) {
            item = ((Map) item).get(textKey);
        }
        return item == null ? "" : item.toString();
    }

    /**
     * The item at index, which must be a map.
     */
    public Map getItem(int index) {
        return (Map) items.get(index);
    }

    /**
     * Same as getItem.
     */
    public Map<String, Object> getItemData(int index) {
        return getItem(index);
    }

    /**
     * Same as getItem.
     */
    public Map getItemMap(int index) {
        return getItem(index);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Sets the map key whose value is shown for each item.
     */
    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    /**
     * Same as setTextKey.
     */
    public void setLabelKey(String key) {
        setTextKey(key);
    }

    /**
     * Same as setTextKey.
     */
    public void setDisplayKey(String key) {
        setTextKey(key);
    }

    /**
     * Same as setTextKey.
     */
    public void setTextField(String key) {
        setTextKey(key);
    }

    /**
     * Same as setTextKey.
     */
    public void setKey(String key) {
        setTextKey(key);
    }

    /**
     * Same as setTextKey.
     */
    public void setItemTextKey(String key) {
        setTextKey(key);
    }
}
