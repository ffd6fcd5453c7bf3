package ui.bottomnav;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.view.menu.h_2;

import l.c1_2;

/** Menu for the BottomNavigationView. */
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public final class BottomNavigationMenu extends e_2 {

  /**
   * Adding an item when this many are already present throws.
   */
  public static final int MAX_ITEM_COUNT = 5;

  public BottomNavigationMenu(Context context) {
    super(context);
  }

  @Override
  public MenuItem a(int group, int id, int categoryOrder, CharSequence title) {
    // Checked before anything is added, so a failed add leaves the menu unchanged.
    if (size() + 1 > MAX_ITEM_COUNT) {
      throw new IllegalArgumentException(
          "Maximum number of items supported by BottomNavigationView is "
              + MAX_ITEM_COUNT
              + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
    }
    m0();
    MenuItem item = super.a(group, id, categoryOrder, title);
    if (item instanceof h_2) {
      ((h_2) item).w(true);
    }
    l0();
    return item;
  }

  @Override
  public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
    // Submenus are always rejected; only flat items can be added.
    throw new UnsupportedOperationException("BottomNavigationView does not support submenus");
  }
}
