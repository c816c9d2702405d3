/*
 * Integer resource IDs for a dialog's layout, title and message views.
 */
package app.ads;

public final class ResourceIds {
    public static final int dialogLayoutId = 0x7f0800a7;
    public static final int dialogTitleId = 0x7f0800a8;
    public static final int dialogMessageId = 0x7f0800a9;
}
