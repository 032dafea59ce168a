/*
 * Stand-in for the swipe-menu library's SwipeMenuCreator: fills the menu of a row.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
