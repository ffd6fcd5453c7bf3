package ui.bottomnav;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants can be used to indicate label visibility on the BottomNavigationView.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LabelVisibility {

  /** Show the navigation item icon and label. */
  int LABELED = 1;

  /** Show the navigation item label only on the currently selected navigation item. */
  int SELECTED = 0;

  /** Only show the icon of the navigation item. */
  int UNLABELED = 2;

  /** No explicitly set label visibility mode. */
  int AUTO = -1;
}
