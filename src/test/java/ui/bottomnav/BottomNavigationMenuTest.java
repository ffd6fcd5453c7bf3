/*
 * Checks BottomNavigationMenu's limits: five items, each exclusively checkable, and no submenus.
 */
package ui.bottomnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationMenuTest {

    @Test
    public void takesFiveExclusiveItemsAndRefusesASixthAndSubmenus() {
        BottomNavigationMenu menu = new BottomNavigationMenu(RuntimeEnvironment.getApplication());
        for (int i = 0; i < BottomNavigationMenu.MAX_ITEM_COUNT; i++) {
            menu.add("tab " + i);
        }
        // Also pins MAX_ITEM_COUNT to 5.
        assertEquals(5, menu.size());
        assertTrue(((MenuItemImpl) menu.getItem(4)).isExclusiveCheckable());
        // A sixth add throws and leaves the size at 5; addSubMenu is refused outright.
        assertThrows(IllegalArgumentException.class, () -> menu.add("tab 5"));
        assertEquals(5, menu.size());
        assertThrows(UnsupportedOperationException.class, () -> menu.addSubMenu("more"));
    }
}
