/*
 * Maps event codes 1, 2 and 3 to themselves; any other code throws NullPointerException through
 * throw null.
 */
package app.core2;

public abstract class EventTypes {

    public static int toEventType(int event) {
        switch (event) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        throw null;
    }
}
