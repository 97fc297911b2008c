/*
 * Defines three fixed column values, ONE to THREE, carrying no data or behaviour.
 */
package zvuk.off.pro.enums;

public enum ListColumn {
    ONE,
    TWO,
    THREE
}
