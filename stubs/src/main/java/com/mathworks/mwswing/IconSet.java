// Stand-in for the host's IconSet: icons of several sizes, painted as its first.
package com.mathworks.mwswing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class IconSet implements Icon {

    private final Icon[] fIcons;

    public IconSet(final Icon[] icons) {
        fIcons = icons;
    }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        fIcons[0].paintIcon(c, g, x, y);
    }

    @Override
    public int getIconWidth() {
        return fIcons[0].getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return fIcons[0].getIconHeight();
    }
}
