// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): the dock's
// drawer of items, with its account notice. A tap on an item (clickItem) reaches the item listener only while
// the dock shows and the drawer is open.
package com.obbedex.ft_sdk_tw.ui.dock;

public final class BJMGFDockDrawer {
    /** What a tap on a drawer item goes to; answers whether it handled the item. */
    public interface OnItemClickListener {
        boolean onItemClick(int type);
    }

    private final BJMGFDock dock;
    private volatile boolean accountNotify;
    private volatile boolean open;
    private volatile OnItemClickListener listener;

    BJMGFDockDrawer(BJMGFDock dock) {
        this.dock = dock;
    }

    public boolean isAccountNotify() {
        return accountNotify;
    }

    public void notifyAccount(boolean notify) {
        accountNotify = notify;
        System.out.println("[ft_sdk_tw] account notice " + (notify ? "shown" : "hidden"));
    }

    public boolean isOpen() {
        return open;
    }

    public void openDrawer() {
        open = dock.isShowing();
        System.out.println("[ft_sdk_tw] drawer " + (open ? "opened" : "not opened: the dock is hidden"));
    }

    public void closeDirectDrawer() {
        if (open) System.out.println("[ft_sdk_tw] drawer closed");
        open = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** A tap on the item of this type. */
    public boolean clickItem(int type) {
        OnItemClickListener l = listener;
        boolean handled = open && dock.isShowing() && l != null && l.onItemClick(type);
        System.out.println("[ft_sdk_tw] item " + type + " tapped, handled=" + handled);
        return handled;
    }
}
