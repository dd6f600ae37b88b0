/*
 * Stand-in for a banner of the banner ad SDK (the SDK can't be had here): an item and its type.
 */
package buzzcity.java.mobile;

public class Banner {

    private final Object mItem;
    private final String mType;

    Banner(Object item, String type) {
        mItem = item;
        mType = type;
    }

    public Object getItem() {
        return mItem;
    }

    public String getType() {
        return mType;
    }
}
